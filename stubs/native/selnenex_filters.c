/*
 * Stand-in for the native library SelnenexFilters, which can't be had: a plain box blur behind the
 * one JNI entry NativeInterface declares. Its caller, BlurThread, passes the source and target
 * bitmaps, the width and height to blur and the blur level, used here as the radius. Pixels are
 * read and written through Bitmap.getPixels and setPixels.
 */
#include <jni.h>
#include <stdlib.h>

/* One pass of a box blur along rows (step 1) or columns (step width), each channel apart. */
static void box_pass(const jint *in, jint *out, int count, int length, int step, int line_step, int radius) {
	for (int line = 0; line < count; line++) {
		const jint *src = in + line * line_step;
		jint *dst = out + line * line_step;
		long sum[4] = {0, 0, 0, 0};
		int n = 0;
		for (int i = 0; i <= radius && i < length; i++, n++)
			for (int c = 0; c < 4; c++)
				sum[c] += (src[i * step] >> (c * 8)) & 0xff;
		for (int i = 0; i < length; i++) {
			jint p = 0;
			for (int c = 0; c < 4; c++)
				p |= (jint) ((sum[c] / n) & 0xff) << (c * 8);
			dst[i * step] = p;
			int add = i + radius + 1, drop = i - radius;
			if (add < length) {
				for (int c = 0; c < 4; c++)
					sum[c] += (src[add * step] >> (c * 8)) & 0xff;
				n++;
			}
			if (drop >= 0) {
				for (int c = 0; c < 4; c++)
					sum[c] -= (src[drop * step] >> (c * 8)) & 0xff;
				n--;
			}
		}
	}
}

JNIEXPORT void JNICALL Java_com_selnenex_blurfree_NativeInterface_applyFastBlur(JNIEnv *env, jclass cls,
		jobject src, jobject dest, jint width, jint height, jint radius) {
	jclass bitmap = (*env)->GetObjectClass(env, src);
	jmethodID get = (*env)->GetMethodID(env, bitmap, "getPixels", "([IIIIIII)V");
	jmethodID set = (*env)->GetMethodID(env, bitmap, "setPixels", "([IIIIIII)V");
	int size = width * height;
	jintArray array = (*env)->NewIntArray(env, size);
	(*env)->CallVoidMethod(env, src, get, array, 0, width, 0, 0, width, height);
	if ((*env)->ExceptionCheck(env))
		return;
	jint *pixels = (*env)->GetIntArrayElements(env, array, NULL);
	jint *temp = malloc(sizeof(jint) * size);
	box_pass(pixels, temp, height, width, 1, width, radius);
	box_pass(temp, pixels, width, height, width, 1, radius);
	free(temp);
	(*env)->ReleaseIntArrayElements(env, array, pixels, 0);
	(*env)->CallVoidMethod(env, dest, set, array, 0, width, 0, 0, width, height);
}
