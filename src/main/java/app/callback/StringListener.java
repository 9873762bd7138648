package app.callback;

public interface StringListener {

    void onFailure(String message);

    void onSuccess(String response);
}
