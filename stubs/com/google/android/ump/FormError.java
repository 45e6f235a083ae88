// Stand-in for the User Messaging Platform (a consent service no registry here serves):
// an error with its code and message.
package com.google.android.ump;

public class FormError {
    /**
     * Lacks the SDK's other codes, such as TIME_OUT.
     */
    public static final int INTERNET_ERROR = 2;
    public static final int INVALID_OPERATION = 3;

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
