package dynamiclinks;

import android.os.IInterface;

/**
 * The binder through which DynamicLinksService sends its results back.
 */
public interface DynamicLinksCallback extends IInterface {
}
