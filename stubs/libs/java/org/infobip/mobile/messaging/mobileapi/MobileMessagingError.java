// Stand-in for Infobip Mobile Messaging SDK (MobileMessagingError): the SDK is not served.
package org.infobip.mobile.messaging.mobileapi;

public class MobileMessagingError {

    private final String code;
    private final String message;
    private final String stacktrace;

    public MobileMessagingError(String code, String message) {
        this.code = code;
        this.message = message;
        this.stacktrace = null;
    }

    public MobileMessagingError(String code, Throwable throwable) {
        this.code = code;
        this.message = throwable.getMessage();
        java.io.StringWriter writer = new java.io.StringWriter();
        throwable.printStackTrace(new java.io.PrintWriter(writer));
        this.stacktrace = writer.toString();
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getStacktrace() {
        return stacktrace;
    }

    @Override
    public String toString() {
        return "MobileMessagingError{code=" + code + ", message=" + message + "}";
    }
}
