// Stand-in for Luban's top.zibin.luban.OnCompressListener (not served): the answers of a compression
// (see Luban). Only the members the app implements.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
