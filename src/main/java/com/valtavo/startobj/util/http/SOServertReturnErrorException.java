package com.valtavo.startobj.util.http;

/**
 * The server answered with a non-zero errcode. The message is the server's own message, meant to
 * be shown to the user as it is.
 */
public class SOServertReturnErrorException extends Exception {
    public SOServertReturnErrorException(String message) {
        super(message);
    }
}
