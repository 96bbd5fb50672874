// Stand-in for DSBridge's CompletionHandler (not served by any registry): the answer of an
// asynchronous JS call.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
