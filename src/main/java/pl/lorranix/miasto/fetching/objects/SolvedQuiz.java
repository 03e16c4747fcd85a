/*
 * Holds one quiz result as text and converts it to numbers on read. The builder takes Long and
 * Integer values and turns them into strings, the constructor stores those strings, and the
 * getters parse them back, so a field the builder never set makes its getter throw
 * NumberFormatException.
 */
package pl.lorranix.miasto.fetching.objects;

public class SolvedQuiz {

    private String id_quiz;

    private String id_user;

    private String points;

    private String points_to_gain;

    public SolvedQuiz(String id_quiz, String id_user, String points, String points_to_gain) {
        this.id_quiz = id_quiz;
        this.id_user = id_user;
        this.points = points;
        this.points_to_gain = points_to_gain;
    }

    /**
     * Parses the stored text on each call, so a null or non-numeric value throws
     * NumberFormatException here rather than at construction.
     */
    public Long getId_quiz() {
        return Long.parseLong(id_quiz);
    }

    public Integer getPoints() {
        return Integer.parseInt(points);
    }

    public Integer getPoints_to_gain() {
        return Integer.parseInt(points_to_gain);
    }

    /**
     * Builder class for SolvedQuiz objects
     */
    public static class SolvedQuizBuilder {

        private String id_quiz;

        private String points;

        private String points_to_gain;

        /**
         * Defaults to an empty string, so build() passes "" as the user id when neither idUser
         * overload was called, while unset numeric fields stay null.
         */
        private String id_user = "";



        public SolvedQuizBuilder() {
        }

        /**
         * The Long is unboxed, so passing null throws NullPointerException here rather than at
         * build time.
         */
        public SolvedQuizBuilder idQuiz(Long id_quiz) {
            this.id_quiz = Long.toString(id_quiz);
            return this;
        }

        public SolvedQuizBuilder idUser(Long id_user) {
            this.id_user = Long.toString(id_user);
            return this;
        }

        public SolvedQuizBuilder idUser(String id_user) {
            this.id_user = id_user;
            return this;
        }

        public SolvedQuizBuilder points(Integer points) {
            this.points = Integer.toString(points);
            return this;
        }

        public SolvedQuizBuilder pointsToGain(Integer points_to_gain) {
            this.points_to_gain = Integer.toString(points_to_gain);
            return this;
        }

        public SolvedQuiz build() {
            return new SolvedQuiz(id_quiz, id_user, points, points_to_gain);
        }

    }
}
