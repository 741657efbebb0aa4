/*
 * Stand-in for the game engine, libgl2jni.so. The real engine is a native program that draws the
 * game; this one only implements every native method of com.torsatix.ark.GL2JNILib by printing one
 * line "gl2jni: <name>(<args>)" (byte arrays as text) and flushing. When the environment variable
 * GL2JNI_LOG names a file, the same line is appended there too, so a run can read what reached it.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

static void say(const char *fmt, ...)
{
    char line[4096];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(line, sizeof line, fmt, ap);
    va_end(ap);
    printf("gl2jni: %s\n", line);
    fflush(stdout);
    const char *path = getenv("GL2JNI_LOG");
    if (path && *path) {
        FILE *f = fopen(path, "a");
        if (f) {
            fprintf(f, "gl2jni: %s\n", line);
            fclose(f);
        }
    }
}

/* Copies a Java byte array into buf as text (truncated to fit). */
static const char *text(JNIEnv *env, jbyteArray array, char *buf, size_t size)
{
    if (array == NULL) {
        snprintf(buf, size, "null");
        return buf;
    }
    jsize n = (*env)->GetArrayLength(env, array);
    if ((size_t) n >= size) n = (jsize) size - 1;
    (*env)->GetByteArrayRegion(env, array, 0, n, (jbyte *) buf);
    buf[n] = '\0';
    return buf;
}

#define FN(name) JNIEXPORT void JNICALL Java_com_torsatix_ark_GL2JNILib_##name

FN(preinit)(JNIEnv *env, jclass c) { say("preinit()"); }
FN(init)(JNIEnv *env, jclass c, jint w, jint h) { say("init(%d, %d)", w, h); }
FN(step)(JNIEnv *env, jclass c) { say("step()"); }
FN(pause)(JNIEnv *env, jclass c) { say("pause()"); }
FN(resume)(JNIEnv *env, jclass c) { say("resume()"); }
FN(onKeyPressed)(JNIEnv *env, jclass c, jint key) { say("onKeyPressed(%d)", key); }
FN(touchPressed)(JNIEnv *env, jclass c, jint x, jint y, jint id) { say("touchPressed(%d, %d, %d)", x, y, id); }
FN(touchMoved)(JNIEnv *env, jclass c, jint x, jint y, jint id) { say("touchMoved(%d, %d, %d)", x, y, id); }
FN(touchReleased)(JNIEnv *env, jclass c, jint x, jint y, jint id) { say("touchReleased(%d, %d, %d)", x, y, id); }

FN(nativeDo3rdLogin)(JNIEnv *env, jclass c, jbyteArray name, jbyteArray uid, jbyteArray token)
{
    char s1[1024], s2[1024], s3[1024];
    say("nativeDo3rdLogin(%s, %s, %s)", text(env, name, s1, sizeof s1), text(env, uid, s2, sizeof s2),
        text(env, token, s3, sizeof s3));
}

FN(nativeNotifyMessage)(JNIEnv *env, jclass c, jint i1, jint i2, jint i3, jint i4)
{
    say("nativeNotifyMessage(%d, %d, %d, %d)", i1, i2, i3, i4);
}
