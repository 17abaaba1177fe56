/*
 * An IOException that carries the HTTP status code as a public final field; the two shorter
 * constructors both delegate to the three-argument one.
 */
package app.image.options;

import java.io.IOException;

/**
 * Thrown when an HTTP request fails.
 */
public final class HttpException extends IOException
{
    private static final long serialVersionUID = 1L;

    /**
     * HTTP status code
     */
    public final int statusCode;

    public HttpException(int statusCode)
    {
        this("Http request failed", statusCode);
    }

    public HttpException(String detailMessage, int statusCode)
    {
        this(detailMessage, statusCode, null);
    }

    public HttpException(String detailMessage, int statusCode, Throwable cause)
    {
        // The status code is always appended to the message, so new HttpException(404) gets the
        // message "Http request failed, status code: 404".
        super(detailMessage + ", status code: " + statusCode, cause);
        this.statusCode = statusCode;
    }
}
