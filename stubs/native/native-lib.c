/*
 * Stand-in for the app's native image library `native-lib` (JNI of
 * com.galtenix.nativelib.ndk.CppImageHandle), whose C++ source is not in the tree.
 * Each function the app calls does a plain version of its step on the file the caller gives and
 * writes its result where the caller reads it back:
 *   cppImageGray        print (woodcut) look: black where a pixel is dark or darker than its
 *                       neighbourhood by the factor type/255, else white; resized to w x h
 *   cppImageSeal        seal: black/white turned over (background burnt, marks kept) with worn
 *                       specks in the black, their share noise/5000
 *   cppImageCompress    resize to w x h (box average when shrinking, nearest when enlarging);
 *                       the style filters chosen by needWater (ink, watercolour ...) are not done
 *   cppBmpToCoordinate2 outline points of the dark pixels (grey < 128 + angle * 127), chained
 *                       into polylines, written as the text AnalysisCoordinate parses:
 *                       "{0,1,..,n-1}{x,y,x,y..}{..}.."
 *   ditheringAlgorithm  grey, contrast and brightness (-1..1), invert, Floyd-Steinberg to black
 *                       and white; the dpi arguments are not written into the file
 * Images are decoded and encoded (PNG) through android.graphics.BitmapFactory / Bitmap by JNI.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <stdio.h>

#define GREY(c) ((int)((((c) >> 16) & 0xFF) * 0.3 + (((c) >> 8) & 0xFF) * 0.59 + ((c) & 0xFF) * 0.11))
#define BLACK ((jint)0xFF000000)
#define WHITE ((jint)0xFFFFFFFF)

/* Decodes the image file at path; returns malloc'd ARGB pixels or NULL. */
static jint *read_image(JNIEnv *env, jstring path, int *w, int *h) {
    jclass factory = (*env)->FindClass(env, "android/graphics/BitmapFactory");
    jmethodID decode = (*env)->GetStaticMethodID(env, factory, "decodeFile",
                                                 "(Ljava/lang/String;)Landroid/graphics/Bitmap;");
    jobject bmp = (*env)->CallStaticObjectMethod(env, factory, decode, path);
    if ((*env)->ExceptionCheck(env) || bmp == NULL) { (*env)->ExceptionClear(env); return NULL; }
    jclass bc = (*env)->GetObjectClass(env, bmp);
    *w = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, bc, "getWidth", "()I"));
    *h = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, bc, "getHeight", "()I"));
    jintArray arr = (*env)->NewIntArray(env, *w * *h);
    (*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, bc, "getPixels", "([IIIIIII)V"),
                           arr, 0, *w, 0, 0, *w, *h);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return NULL; }
    jint *px = malloc(sizeof(jint) * (size_t)(*w) * (*h));
    (*env)->GetIntArrayRegion(env, arr, 0, *w * *h, px);
    return px;
}

/* Encodes the pixels as PNG into the file at path; returns 0, or -1 on failure. */
static int write_image(JNIEnv *env, jstring path, const jint *px, int w, int h) {
    jintArray arr = (*env)->NewIntArray(env, w * h);
    (*env)->SetIntArrayRegion(env, arr, 0, w * h, px);
    jclass cfg = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jobject argb = (*env)->GetStaticObjectField(env, cfg,
            (*env)->GetStaticFieldID(env, cfg, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    jclass bc = (*env)->FindClass(env, "android/graphics/Bitmap");
    jobject bmp = (*env)->CallStaticObjectMethod(env, bc,
            (*env)->GetStaticMethodID(env, bc, "createBitmap",
                    "([IIILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;"), arr, w, h, argb);
    if ((*env)->ExceptionCheck(env) || bmp == NULL) { (*env)->ExceptionClear(env); return -1; }
    jclass fc = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
    jobject png = (*env)->GetStaticObjectField(env, fc,
            (*env)->GetStaticFieldID(env, fc, "PNG", "Landroid/graphics/Bitmap$CompressFormat;"));
    jclass osc = (*env)->FindClass(env, "java/io/FileOutputStream");
    jobject os = (*env)->NewObject(env, osc,
            (*env)->GetMethodID(env, osc, "<init>", "(Ljava/lang/String;)V"), path);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return -1; }
    (*env)->CallBooleanMethod(env, bmp, (*env)->GetMethodID(env, bc, "compress",
            "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z"), png, 100, os);
    (*env)->CallVoidMethod(env, os, (*env)->GetMethodID(env, osc, "close", "()V"));
    if (!(*env)->ExceptionCheck(env)) return 0;
    (*env)->ExceptionClear(env);
    return -1;
}

/* Resizes ARGB pixels from sw x sh to w x h: box average per channel, at least the nearest pixel. */
static jint *resize(const jint *src, int sw, int sh, int w, int h) {
    jint *out = malloc(sizeof(jint) * (size_t)w * h);
    for (int y = 0; y < h; y++) {
        int y0 = (int)((long long)y * sh / h), y1 = (int)((long long)(y + 1) * sh / h);
        if (y1 <= y0) y1 = y0 + 1;
        for (int x = 0; x < w; x++) {
            int x0 = (int)((long long)x * sw / w), x1 = (int)((long long)(x + 1) * sw / w);
            if (x1 <= x0) x1 = x0 + 1;
            unsigned long long s[4] = {0, 0, 0, 0}, n = 0;
            for (int yy = y0; yy < y1; yy++)
                for (int xx = x0; xx < x1; xx++, n++) {
                    unsigned int c = (unsigned int)src[yy * sw + xx];
                    s[0] += c >> 24; s[1] += (c >> 16) & 0xFF; s[2] += (c >> 8) & 0xFF; s[3] += c & 0xFF;
                }
            out[y * w + x] = (jint)((unsigned int)(s[0] / n) << 24 | (unsigned int)(s[1] / n) << 16 |
                                    (unsigned int)(s[2] / n) << 8 | (unsigned int)(s[3] / n));
        }
    }
    return out;
}

/* Grey level of a pixel laid on white, so transparent parts count as white. */
static int grey_on_white(jint c) {
    int a = ((unsigned int)c >> 24) & 0xFF;
    return (GREY(c) * a + 255 * (255 - a)) / 255;
}

JNIEXPORT void JNICALL Java_com_galtenix_nativelib_ndk_CppImageHandle_cppImageCompress(
        JNIEnv *env, jclass cls, jint w, jint h, jint needWater, jstring path) {
    int sw, sh;
    jint *src = read_image(env, path, &sw, &sh);
    if (src == NULL || w <= 0 || h <= 0) { free(src); return; }
    jint *out = resize(src, sw, sh, w, h);
    write_image(env, path, out, w, h);
    free(src); free(out);
}

JNIEXPORT jint JNICALL Java_com_galtenix_nativelib_ndk_CppImageHandle_cppImageGray(
        JNIEnv *env, jclass cls, jint w, jint h, jint type, jstring path) {
    int sw, sh;
    jint *src = read_image(env, path, &sw, &sh);
    if (src == NULL) return -1;
    if (w <= 0 || h <= 0) { w = sw; h = sh; }
    jint *px = (w == sw && h == sh) ? src : resize(src, sw, sh, w, h);
    int r = (w < h ? w : h) / 64;
    if (r < 2) r = 2;
    long long *sum = calloc((size_t)(w + 1) * (h + 1), sizeof(long long));
    int *g = malloc(sizeof(int) * (size_t)w * h);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            g[y * w + x] = grey_on_white(px[y * w + x]);
            sum[(y + 1) * (w + 1) + x + 1] = g[y * w + x] + sum[y * (w + 1) + x + 1]
                                             + sum[(y + 1) * (w + 1) + x] - sum[y * (w + 1) + x];
        }
    jint *out = malloc(sizeof(jint) * (size_t)w * h);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            int x0 = x - r < 0 ? 0 : x - r, x1 = x + r + 1 > w ? w : x + r + 1;
            int y0 = y - r < 0 ? 0 : y - r, y1 = y + r + 1 > h ? h : y + r + 1;
            long long s = sum[y1 * (w + 1) + x1] - sum[y0 * (w + 1) + x1] - sum[y1 * (w + 1) + x0] + sum[y0 * (w + 1) + x0];
            long long n = (long long)(x1 - x0) * (y1 - y0);
            int v = g[y * w + x];
            out[y * w + x] = (v < 80 || (long long)v * 255 * n < s * type) ? BLACK : WHITE;
        }
    int res = write_image(env, path, out, w, h);
    if (px != src) free(px);
    free(src); free(sum); free(g); free(out);
    return res;
}

JNIEXPORT jint JNICALL Java_com_galtenix_nativelib_ndk_CppImageHandle_cppImageSeal(
        JNIEnv *env, jclass cls, jint noise, jstring path) {
    int w, h;
    jint *px = read_image(env, path, &w, &h);
    if (px == NULL) return -1;
    unsigned int seed = 2463534242u;
    for (int i = 0; i < w * h; i++) {
        int black = grey_on_white(px[i]) >= 128;
        seed ^= seed << 13; seed ^= seed >> 17; seed ^= seed << 5;
        if (black && (int)(seed % 5000) < noise) black = 0;
        px[i] = black ? BLACK : WHITE;
    }
    int res = write_image(env, path, px, w, h);
    free(px);
    return res;
}

JNIEXPORT jint JNICALL Java_com_galtenix_nativelib_ndk_CppImageHandle_ditheringAlgorithm(
        JNIEnv *env, jclass cls, jstring input, jstring output, jint invert, jdouble contrast,
        jdouble brightness, jint setDpi, jint dpiX, jint dpiY) {
    int w, h;
    jint *px = read_image(env, input, &w, &h);
    if (px == NULL) return -1;
    double *g = malloc(sizeof(double) * (size_t)w * h);
    for (int i = 0; i < w * h; i++) {
        double v = (grey_on_white(px[i]) - 128) * (1 + contrast) + 128 + brightness * 128;
        v = v < 0 ? 0 : v > 255 ? 255 : v;
        g[i] = invert == 1 ? 255 - v : v;
    }
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            double v = g[y * w + x], e;
            if (v >= 128) { px[y * w + x] = WHITE; e = v - 255; } else { px[y * w + x] = BLACK; e = v; }
            if (x + 1 < w) g[y * w + x + 1] += e * 7 / 16;
            if (y + 1 < h) {
                if (x > 0) g[(y + 1) * w + x - 1] += e * 3 / 16;
                g[(y + 1) * w + x] += e * 5 / 16;
                if (x + 1 < w) g[(y + 1) * w + x + 1] += e / 16;
            }
        }
    int res = write_image(env, output, px, w, h);
    free(px); free(g);
    return res;
}

JNIEXPORT jint JNICALL Java_com_galtenix_nativelib_ndk_CppImageHandle_cppBmpToCoordinate2(
        JNIEnv *env, jclass cls, jstring strPath, jstring strPathCoordBuffer, jfloat angle) {
    int w, h;
    jint *px = read_image(env, strPath, &w, &h);
    if (px == NULL) return -1;
    double cut = 128 + (angle < 0 ? 0 : angle > 1 ? 1 : angle) * 127;
    char *dark = malloc((size_t)w * h), *edge = calloc((size_t)w * h, 1);
    for (int i = 0; i < w * h; i++) dark[i] = grey_on_white(px[i]) < cut;
    /* outline: a dark pixel on the border or beside a light one (4-neighbours) */
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++)
            if (dark[y * w + x])
                edge[y * w + x] = x == 0 || y == 0 || x == w - 1 || y == h - 1 || !dark[y * w + x - 1]
                                  || !dark[y * w + x + 1] || !dark[(y - 1) * w + x] || !dark[(y + 1) * w + x];
    /* chain the outline pixels: walk to an unvisited neighbour, straight steps first */
    static const int dx[8] = {1, 0, -1, 0, 1, -1, -1, 1}, dy[8] = {0, 1, 0, -1, 1, 1, -1, -1};
    size_t cap = 4096, len = 0;
    char *blocks = malloc(cap);
    int chains = 0;
    for (int i = 0; i < w * h; i++) {
        if (!edge[i]) continue;
        int x = i % w, y = i / w;
        char num[32];
        int first = 1;
        while (1) {
            edge[y * w + x] = 0;
            int n = snprintf(num, sizeof num, "%s%d,%d", first ? "{" : ",", x, y);
            if (len + n + 2 > cap) { cap *= 2; blocks = realloc(blocks, cap); }
            memcpy(blocks + len, num, n); len += n;
            first = 0;
            int k;
            for (k = 0; k < 8; k++) {
                int nx = x + dx[k], ny = y + dy[k];
                if (nx >= 0 && ny >= 0 && nx < w && ny < h && edge[ny * w + nx]) { x = nx; y = ny; break; }
            }
            if (k == 8) break;
        }
        blocks[len++] = '}';
        chains++;
    }
    const char *file = (*env)->GetStringUTFChars(env, strPathCoordBuffer, NULL);
    FILE *f = fopen(file, "w");
    (*env)->ReleaseStringUTFChars(env, strPathCoordBuffer, file);
    int res = -1;
    if (f != NULL) {
        fputc('{', f);
        for (int c = 0; c < chains; c++) fprintf(f, c ? ",%d" : "%d", c);
        fputc('}', f);
        fwrite(blocks, 1, len, f);
        fputc('\n', f);
        res = fclose(f) == 0 ? 0 : -1;
    }
    free(px); free(dark); free(edge); free(blocks);
    return res;
}
