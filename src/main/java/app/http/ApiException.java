/*
 * Checked exception carrying just a message, thrown by the request, upload and task code to report
 * failures.
 */
package app.http;

public class ApiException extends Exception {
    public ApiException(String desc) {
        super(desc);
    }
}
