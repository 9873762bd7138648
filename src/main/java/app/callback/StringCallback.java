/*
 * Reports a text outcome: a response string on success, a message on failure.
 */
package app.callback;

public interface StringCallback {

    void onSuccess(String response);

    void onFailure(String message);
}
