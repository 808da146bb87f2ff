// Stand-in for the DIG 1.1 Java binding's reasoner exception (not served by any registry).
package org.kr.dl.dig.reasoner;

/** A failure talking to a DIG reasoner: an HTTP or I/O failure, or a DIG error reply. */
public class ReasonerException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;

    public ReasonerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ReasonerException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /** The DIG error code of the reply, or 0 when the request never got an answer. */
    public int getCode() {
        return code;
    }
}
