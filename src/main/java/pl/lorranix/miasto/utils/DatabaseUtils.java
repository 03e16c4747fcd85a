/*
 * Static query helpers that read local database models through SmartModel. The %s and %d
 * placeholders in each condition are paired with the trailing arguments in order. Most list
 * queries skip rows marked IS_DELETED and keep only rows whose LANGUAGE matches the current app
 * language name from ThisApplication's user preferences. Picture lookups filter by a parent id
 * column and by the MEDIA_DOWNLOADED flag. Single-row lookups return null when nothing matches.
 */
package pl.lorranix.miasto.utils;

import java.util.ArrayList;
import java.util.List;

import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.database.models.Coupon;
import pl.lorranix.miasto.database.models.Exhibit;
import pl.lorranix.miasto.database.models.News;
import pl.lorranix.miasto.database.models.Picture;
import pl.lorranix.miasto.database.models.Plan;
import pl.lorranix.miasto.database.models.Quiz;
import pl.lorranix.miasto.database.models.QuizQuestion;
import pl.lorranix.miasto.database.models.Tour;
import pl.lorranix.miasto.qblib.database.SmartModel;
import pl.lorranix.miasto.qblib.database.select.Query;

public class DatabaseUtils {


    /**
     * Get exhibits connected to tour by given id
     * @param tourId id of tour used to identify exhibits
     */
    public static List<Exhibit> getExhibitsByTourId(long tourId){
        // For tourId 7 the condition reads IS_DELETED = 0 AND VISIBLE = 1 AND LANGUAGE = '<lang>'
        // AND ID IN (SELECT ID_EXHIBIT FROM TourExhibitJoin WHERE ID_TOUR = 7) ORDER BY ORDER_T
        // ASC. Exhibits come back in ORDER_T order rather than join order.
        List<Exhibit> validList = SmartModel.get(Exhibit.class, "%s = %d AND %s = %d AND LANGUAGE = '" +
                //current app language
                ThisApplication.getUserPreferences().getCurrentAppLang().getName()
                + "' AND %s IN " +
                "(SELECT %s FROM %s WHERE %s = %d)" +
                //order by clause
                " ORDER BY %s ASC",
                "IS_DELETED", 0, "VISIBLE", 1, "ID", "ID_EXHIBIT",
                "TourExhibitJoin", "ID_TOUR",
                tourId, "ORDER_T");
        return validList;
    }





    /**
     * Only tours with VISIBILITY = 1 are kept, sorted by ORDER_T.
     */
    public static List<Tour> getTours() {
        List<Tour> tours = SmartModel.get(Tour.class, "IS_DELETED != %d " +
                " AND VISIBILITY = 1 " +
                " AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' ORDER BY ORDER_T ASC", 1);
        return tours;

    }

    /**
     * Unlike getTours, this applies no visibility filter.
     */
    public static List<Plan> getPlans() {
        List<Plan> planList = SmartModel.get(Plan.class, "IS_DELETED != %d " +
                " AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' ORDER BY ORDER_T ASC", 1);
        return planList;

    }
    /**
     * Newest first, by the DATE column.
     */
    public static List<News> getNews(){
        List<News> newsList = SmartModel.get(News.class, "IS_DELETED != %d " +
                " AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() + "' ORDER BY DATE DESC", 1);
        return newsList;
    }

    /**
     * Sorted so the coupon with the latest DATE_END comes first.
     */
    public static List<Coupon> getCoupons(){
        List<Coupon> couponsList = SmartModel.get(Coupon.class, "IS_DELETED != %d " +
                " AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() +
                "' ORDER BY DATE_END DESC", 1);
        return couponsList;
    }

    /**
     * The query has no ORDER BY clause, so the row order depends on the database.
     */
    public static List<Quiz> getQuizzes() {
        List<Quiz> quizList = SmartModel.get(Quiz.class, "IS_DELETED != %d " +
                " AND VISIBLE == %d AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName() +
                "'", 1, 1);

        return quizList;
    }

    /**
     * Result positions do not line up with getQuizzes. A quiz without a matching picture adds
     * nothing, so three quizzes with one lacking a picture yield two pictures.
     */
    public static List<Picture> getQuizzesPictures() {
        List<Quiz> quizList = getQuizzes();
        List<Picture> pictureList = new ArrayList<>();
        for (Quiz quiz : quizList) {
            Picture picture = DatabaseUtils.getQuizPictureById(quiz.getID());
            if (picture != null)
                pictureList.add(picture);
        }
        return pictureList;
    }

    /**
     * Gathers the MEDIA_DOWNLOADED = 0 pictures of every non-deleted question of quiz id. They are
     * grouped question by question in ORDER_Q order.
     */
    public static List<Picture> getQuizPicturesById(long id) {
        List<Picture> listToReturn = new ArrayList<>();
        List<QuizQuestion> quizQuestions = getQuizQuestionsByParentId(id);
        for (QuizQuestion quizQuestion : quizQuestions) {
            listToReturn.addAll(Picture.get(Picture.class, "QUIZ_QUESTION_ID = %d AND IS_DELETED = 0 AND " +
                    "MEDIA_DOWNLOADED = 0",
                    quizQuestion.getId()));
        }
        return listToReturn;
    }

    /**
     * Differs from getPictureOfQuizById only in matching MEDIA_DOWNLOADED = 0 instead of 1.
     */
    public static Picture getQuizPictureById(long id){
        return Picture.getSingle(Picture.class, "QUIZ_ID = %d AND IS_DELETED = 0 AND " +
                "MEDIA_DOWNLOADED = 0", id);
    }

    public static Picture getPictureOfQuizById(long id){
        return Picture.getSingle(Picture.class, "QUIZ_ID = %d AND IS_DELETED = 0 AND " +
                "MEDIA_DOWNLOADED = 1", id);
    }

    /**
     * Matches on ID alone, with no deletion or language filter.
     */
    public static Quiz getQuizById(long id) {
        return SmartModel.getSingle(Quiz.class, "ID = %d",id);
    }

    /**
     * No language filter here; the questions follow their parent quiz.
     */
    public static List<QuizQuestion> getQuizQuestionsByParentId(long parentId) {
        return SmartModel.get(QuizQuestion.class, "ID_QUIZ = %d AND IS_DELETED != %d " +
                " ORDER BY ORDER_Q ASC",parentId, 1);
    }

    /**
     * The beacon id is placed in the text directly rather than through a placeholder. With
     * Limit(1) and no ordering, the database decides which row wins if several match. The three
     * beacon lookups below follow the same pattern for coupons, tours and quizzes.
     */
    public static Exhibit getExhibitByBeaconId(long id) {
        List<Exhibit> ex =  SmartModel.get(Exhibit.class, new Query.Limit(1),
                "IS_DELETED != %d " +  " AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName()
                        + "' AND BEACON = " + id,
                1);
        return ex.size() > 0 ? ex.get(0) : null;
    }


    public static Coupon getCouponByBeaconId(long id) {
        List<Coupon> ex =  SmartModel.get(Coupon.class, new Query.Limit(1),
                "IS_DELETED != %d " +  " AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName()
                        + "' AND BEACON = " + id,
                1);
        return ex.size() > 0 ? ex.get(0) : null;
    }



    public static Tour getTourByBeaconId(long id) {
        List<Tour> ex =  SmartModel.get(Tour.class, new Query.Limit(1),
                "IS_DELETED != %d " +  " AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName()
                        + "' AND BEACON = " + id,
                1);
        return ex.size() > 0 ? ex.get(0) : null;
    }

    public static Quiz getQuizByBeaconId(long id) {
        List<Quiz> ex =  SmartModel.get(Quiz.class, new Query.Limit(1),
                "IS_DELETED != %d " +  " AND LANGUAGE = '" + ThisApplication.getUserPreferences().getCurrentAppLang().getName()
                        + "' AND BEACON = " + id,
                1);
        return ex.size() > 0 ? ex.get(0) : null;
    }




    /**
     * The query already requires MEDIA_DOWNLOADED = 0. The loop then copies into a new ArrayList
     * only the pictures whose getter reports 0.
     */
    public static List<Picture> getPicturesOfExhibitById(long id) {
        List<Picture> pictureList = Picture.get(Picture.class,"MEDIA_DOWNLOADED = 0 AND IS_DELETED = 0 " +
                "AND EXHIBIT_ID = " + id);
        List<Picture> allpics = pictureList;
        pictureList = new ArrayList<>();
        for (Picture p : allpics) {
            if (p.getMedia_downloaded() == 0) {
                pictureList.add(p);
            }
        }
        return pictureList;
    }

    public static List<Picture> getPicturesOfNewsById(long id) {
        List<Picture> pictureList = SmartModel.get(Picture.class,"MEDIA_DOWNLOADED = 0 AND IS_DELETED = 0 " +
                "AND NEWS_ID = " + id);
        return pictureList;
    }

    public static List<Picture> getPicturesOfEventById(long id) {
        List<Picture> pictureList = SmartModel.get(Picture.class,"MEDIA_DOWNLOADED = 0 AND IS_DELETED = 0 " +
                "AND EVENT_ID = " + id);
        return pictureList;
    }

    public static List<Picture> getPicturesOfSubpageById(long id) {
        List<Picture> pictureList = SmartModel.get(Picture.class,"MEDIA_DOWNLOADED = 0 AND IS_DELETED = 0 " +
                "AND SUBPAGE_ID = " + id);
        return pictureList;
    }

    /**
     * Only the first non-deleted row for the exhibit is checked. If that row has MEDIA_DOWNLOADED
     * = 1, the method returns null even when later rows have 0. The coupon, tour, plan and news
     * variants below behave the same way.
     */
    public static Picture getFirstPictureByExhibitId(long id) {

        List<Picture> pictures = SmartModel.get(Picture.class, new Query.Limit(1), "IS_DELETED = 0 AND EXHIBIT_ID = " + id);
        if (pictures.size() > 0) {
            if (pictures.get(0).getMedia_downloaded() == 0)
                return pictures.get(0);
        }
        return null;
    }

    public static Picture getFirstPictureByCouponId(long id) {
        List<Picture> pictures = SmartModel.get(Picture.class, new Query.Limit(1), "IS_DELETED" +
                " = 0 AND COUPON_ID = " + id);
        if (pictures.size() > 0) {
            if (pictures.get(0).getMedia_downloaded() == 0)
                return pictures.get(0);
        }
        return null;
    }

    public static Picture getFirstTourPictureById(long id) {

        List<Picture> pictures = SmartModel.get(Picture.class, new Query.Limit(1), "IS_DELETED = 0 AND TOUR_ID = " + id);
        if (pictures.size() > 0) {
            if (pictures.get(0).getMedia_downloaded() == 0)
                return pictures.get(0);
        }
        return null;
    }

    public static Picture getPlanPictureById(long id) {

        List<Picture> pictures = SmartModel.get(Picture.class, new Query.Limit(1), "IS_DELETED = 0 AND PLAN_ID = " + id);
        if (pictures.size() > 0) {
            if (pictures.get(0).getMedia_downloaded() == 0)
                return pictures.get(0);
        }
        return null;
    }

    public static Picture getFirstNewsPictureById(long id) {

        List<Picture> pictures = SmartModel.get(Picture.class, new Query.Limit(1), "IS_DELETED = 0 AND NEWS_MAIN_ID = " + id);
        if (pictures.size() > 0) {
            if (pictures.get(0).getMedia_downloaded() == 0)
                return pictures.get(0);
        }
        return null;
    }



}
