package app.callback;

public interface StringListener {

    void onSuccess(String response);

    void onFailure(String message);
}
