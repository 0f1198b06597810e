package net;

/**
 * Answer of one request, delivered on the main thread: onSuccess only when the server's result is 1,
 * onFail with the server's message or a readable error text otherwise.
 */
public abstract class FastReqListener<T> {

    /**
     * Receives the parsed response; it is called only when the server reports result 1.
     */
    public abstract void onSuccess(T response);

    /**
     * The error is text ready to show, which the fence screens put straight into a toast.
     */
    public abstract void onFail(String error);
}
