/*
 * Stand-in for the native library "rustBitmapHandle" (a Rust build that is not in this tree),
 * loaded by com.angcyo.rust.handle.RustBitmapHandle at app start. No job calls its externals, so
 * it holds none: it only has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
