/*
 * Holds the outcome of a parse: a success flag, an optional exception and an API time. Only
 * getters are exposed.
 */
package pl.lorranix.miasto.xml;

public class SAXApiDataParserResult {
    private boolean success;
    private Exception exception;
    private long apiTime;

    public SAXApiDataParserResult(boolean success, Exception exception, long apitime) {
        this.success = success;
        this.exception = exception;
        // Negative times are clamped, so -5 is stored as 0.
        this.apiTime = apitime > 0 ? apitime : 0;
    }

    public boolean success() {
        return success;
    }

    public Exception exception() {
        return exception;
    }

    public long apiTime() {
        return apiTime;
    }

    @Override
    public String toString() {
        // Success wins even if an exception was also passed. Otherwise the exception's message is
        // used, and "failure" only when there is none.
        if (success)
            return "success";
        if (exception != null)
            return exception.getMessage();

        return "failure";
    }
}
