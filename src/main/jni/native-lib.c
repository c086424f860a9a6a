/*
 * native-lib: the natives of ServiceJNI that the app calls. Commands run through /bin/sh in a
 * process group of their own, so that a timeout ends all they started. screencap keeps the raw
 * image that "adb exec-out screencap" prints (12-byte header: width, height, format, then RGBA).
 */
#include <jni.h>
#include <fcntl.h>
#include <poll.h>
#include <pthread.h>
#include <signal.h>
#include <spawn.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <time.h>
#include <unistd.h>

extern char **environ;

static pthread_mutex_t image_lock = PTHREAD_MUTEX_INITIALIZER;
static unsigned char *image;
static size_t image_len;

static long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000L + ts.tv_nsec / 1000000L;
}

/*
 * Runs command and returns what it printed on stdout (and stderr when merge is set), ending at
 * its end, after timeout ms, or once the output holds check. NULL when it could not start.
 */
static char *run(const char *command, int timeout, const char *check, int merge, size_t *len) {
    int fds[2];
    if (pipe(fds) != 0)
        return NULL;
    posix_spawn_file_actions_t actions;
    posix_spawn_file_actions_init(&actions);
    posix_spawn_file_actions_addopen(&actions, 0, "/dev/null", O_RDONLY, 0);
    posix_spawn_file_actions_adddup2(&actions, fds[1], 1);
    if (merge)
        posix_spawn_file_actions_adddup2(&actions, fds[1], 2);
    posix_spawn_file_actions_addclose(&actions, fds[0]);
    posix_spawn_file_actions_addclose(&actions, fds[1]);
    posix_spawnattr_t attr;
    posix_spawnattr_init(&attr);
    posix_spawnattr_setflags(&attr, POSIX_SPAWN_SETPGROUP);
    posix_spawnattr_setpgroup(&attr, 0);
    char *argv[] = {"sh", "-c", (char *) command, NULL};
    pid_t pid;
    int failed = posix_spawn(&pid, "/bin/sh", &actions, &attr, argv, environ);
    posix_spawn_file_actions_destroy(&actions);
    posix_spawnattr_destroy(&attr);
    close(fds[1]);
    if (failed) {
        close(fds[0]);
        return NULL;
    }
    size_t size = 4096, used = 0;
    char *buf = malloc(size);
    long deadline = now_ms() + timeout;
    int ended = 0;
    for (;;) {
        long left = deadline - now_ms();
        struct pollfd p = {fds[0], POLLIN, 0};
        if (left <= 0 || poll(&p, 1, (int) left) <= 0)
            break;
        if (size - used < 4097) {
            size *= 2;
            buf = realloc(buf, size);
        }
        ssize_t n = read(fds[0], buf + used, size - used - 1);
        if (n <= 0) {
            ended = 1;
            break;
        }
        used += n;
        buf[used] = 0;
        if (check != NULL && strstr(buf, check) != NULL)
            break;
    }
    buf[used] = 0;
    close(fds[0]);
    if (!ended)
        kill(-pid, SIGKILL);
    waitpid(pid, NULL, 0);
    *len = used;
    return buf;
}

static jstring exec_string(JNIEnv *env, jstring command, jint timeout, jstring check) {
    const char *cmd = (*env)->GetStringUTFChars(env, command, NULL);
    const char *chk = check == NULL ? NULL : (*env)->GetStringUTFChars(env, check, NULL);
    size_t len;
    char *out = run(cmd, timeout, chk, 1, &len);
    (*env)->ReleaseStringUTFChars(env, command, cmd);
    if (chk != NULL)
        (*env)->ReleaseStringUTFChars(env, check, chk);
    if (out == NULL)
        return NULL;
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_welrovio_TouchMacro_ServiceJNI_exec(JNIEnv *env, jobject self, jstring command, jint timeout) {
    return exec_string(env, command, timeout, NULL);
}

JNIEXPORT jstring JNICALL Java_com_welrovio_TouchMacro_ServiceJNI_exec2(JNIEnv *env, jobject self, jstring command, jint timeout, jstring check) {
    return exec_string(env, command, timeout, check);
}

/* Starts command in the background and returns at once: 0 when started, -1 otherwise. */
JNIEXPORT jint JNICALL Java_com_welrovio_TouchMacro_ServiceJNI_execAsync(JNIEnv *env, jobject self, jstring command) {
    const char *cmd = (*env)->GetStringUTFChars(env, command, NULL);
    char *line = malloc(strlen(cmd) + 32);
    strcpy(line, "(");
    strcat(line, cmd);
    strcat(line, ") >/dev/null 2>&1 &");
    (*env)->ReleaseStringUTFChars(env, command, cmd);
    char *argv[] = {"sh", "-c", line, NULL};
    pid_t pid;
    int failed = posix_spawn(&pid, "/bin/sh", NULL, NULL, argv, environ);
    free(line);
    if (failed)
        return -1;
    waitpid(pid, NULL, 0);
    return 0;
}

/* Drops the kept screen image, so that a new session starts without one. */
JNIEXPORT void JNICALL Java_com_welrovio_TouchMacro_ServiceJNI_Init(JNIEnv *env, jobject self, jobject context, jstring path) {
    pthread_mutex_lock(&image_lock);
    free(image);
    image = NULL;
    image_len = 0;
    pthread_mutex_unlock(&image_lock);
}

/* Captures the screen through <devicePath>/adb; 1 when a whole image was kept, 0 otherwise. */
JNIEXPORT jint JNICALL Java_com_welrovio_TouchMacro_ServiceJNI_screencap(JNIEnv *env, jobject self, jstring devicePath, jstring devName, jint rotation) {
    const char *dir = (*env)->GetStringUTFChars(env, devicePath, NULL);
    char *cmd = malloc(strlen(dir) + 32);
    strcpy(cmd, dir);
    strcat(cmd, "/adb exec-out screencap");
    (*env)->ReleaseStringUTFChars(env, devicePath, dir);
    size_t len;
    unsigned char *out = (unsigned char *) run(cmd, 5000, NULL, 0, &len);
    free(cmd);
    if (out == NULL)
        return 0;
    if (len < 12) {
        free(out);
        return 0;
    }
    size_t width = out[0] | out[1] << 8 | out[2] << 16 | (size_t) out[3] << 24;
    size_t height = out[4] | out[5] << 8 | out[6] << 16 | (size_t) out[7] << 24;
    if (width == 0 || height == 0 || len < 12 + 4 * width * height) {
        free(out);
        return 0;
    }
    pthread_mutex_lock(&image_lock);
    free(image);
    image = out;
    image_len = 12 + 4 * width * height;
    pthread_mutex_unlock(&image_lock);
    return 1;
}

/* A heap ByteBuffer holding a copy of the kept image, at position 0; null when none is kept. */
JNIEXPORT jobject JNICALL Java_com_welrovio_TouchMacro_ServiceJNI_getScreencapRawImage2(JNIEnv *env, jobject self) {
    jbyteArray bytes = NULL;
    pthread_mutex_lock(&image_lock);
    if (image != NULL) {
        bytes = (*env)->NewByteArray(env, (jsize) image_len);
        if (bytes != NULL)
            (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) image_len, (const jbyte *) image);
    }
    pthread_mutex_unlock(&image_lock);
    if (bytes == NULL)
        return NULL;
    jclass cls = (*env)->FindClass(env, "java/nio/ByteBuffer");
    jmethodID wrap = (*env)->GetStaticMethodID(env, cls, "wrap", "([B)Ljava/nio/ByteBuffer;");
    return (*env)->CallStaticObjectMethod(env, cls, wrap, bytes);
}
