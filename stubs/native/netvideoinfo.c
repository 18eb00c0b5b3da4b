/*
 * Stand-in for the app's absent native library "netvideoinfo": the four native static methods of
 * com.quabenix.repeatsongshare.cNetVideoInfo. The two URL methods point at the local YouTube
 * stand-in (stubs/web) through the Java system property youtube.api.base (none set: null); the
 * two parsers turn chapter lines ("0:00 Intro", "1:02:03 Title", "Title 3:45", "(12:30) - Title")
 * of a description, or of the comments in a comment-threads JSON answer, into the
 * "seconds\ntitle\n" pairs that cNetVideoInfo.parseLines reads.
 */
#include <jni.h>
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { char *p; size_t len, cap; } buf;

static void put(buf *b, const char *s, size_t n)
{
    if (b->len + n + 1 > b->cap) {
        size_t cap = (b->len + n + 1) * 2;
        char *p = realloc(b->p, cap);
        if (!p) return;
        b->p = p;
        b->cap = cap;
    }
    memcpy(b->p + b->len, s, n);
    b->len += n;
    b->p[b->len] = 0;
}

/* ---- URLs: base from the system property + a path of the stand-in + the video key ---- */

static jstring make_url(JNIEnv *env, jstring key, const char *path)
{
    if (key == NULL) return NULL;
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring base = (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, "youtube.api.base"));
    if (base == NULL) return NULL;

    const char *b = (*env)->GetStringUTFChars(env, base, NULL);
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    buf u = {0};
    put(&u, b, strlen(b));
    put(&u, path, strlen(path));
    put(&u, k, strlen(k));
    (*env)->ReleaseStringUTFChars(env, base, b);
    (*env)->ReleaseStringUTFChars(env, key, k);
    jstring r = u.p ? (*env)->NewStringUTF(env, u.p) : NULL;
    free(u.p);
    return r;
}

JNIEXPORT jstring JNICALL Java_com_quabenix_repeatsongshare_cNetVideoInfo_getDescriptionUrl(JNIEnv *env, jclass cls, jstring key, jobject noteList)
{
    return make_url(env, key, "/videos?id=");
}

JNIEXPORT jstring JNICALL Java_com_quabenix_repeatsongshare_cNetVideoInfo_getCommentsUrl(JNIEnv *env, jclass cls, jstring key, jobject noteList)
{
    return make_url(env, key, "/commentThreads?videoId=");
}

/* ---- chapter lines ---- */

static int digits(const char *s, const char *e, int max, int *v)
{
    int n = 0;
    *v = 0;
    while (s + n < e && n < max && isdigit((unsigned char)s[n])) *v = *v * 10 + (s[n++] - '0');
    return n;
}

/* A time "m:ss", "mm:ss" or "h:mm:ss" standing alone in [s,e): its seconds, or -1; *te its end. */
static int time_at(const char *s, const char *e, const char **te)
{
    int v[3], k = 0, n;
    const char *p = s;
    if ((n = digits(p, e, 3, &v[0])) == 0) return -1;
    p += n;
    while (k < 2 && p < e && *p == ':' && digits(p + 1, e, 2, &v[k + 1]) == 2 && v[k + 1] < 60) {
        p += 3;
        k++;
    }
    if (k == 0 || (p < e && (isalnum((unsigned char)*p) || *p == ':'))) return -1;
    *te = p;
    return k == 1 ? v[0] * 60 + v[1] : v[0] * 3600 + v[1] * 60 + v[2];
}

/* Length of a separator at s (blank, - | :, an en/em dash, or one of brackets), else 0. */
static int sep(const char *s, const char *e, const char *brackets)
{
    if (*s == ' ' || *s == '\t' || *s == '-' || *s == '|' || *s == ':' || (*s && strchr(brackets, *s))) return 1;
    if (e - s >= 3 && (unsigned char)s[0] == 0xE2 && (unsigned char)s[1] == 0x80
            && ((unsigned char)s[2] == 0x93 || (unsigned char)s[2] == 0x94)) return 3;
    return 0;
}

static void trim(const char **s, const char **e)
{
    int n;
    while (*s < *e && (n = sep(*s, *e, ")]"))) *s += n;
    while (*s < *e) {
        const char *q = *e - 1;
        if (sep(q, *e, "([")) { *e = q; continue; }
        if (*e - *s >= 3 && sep(*e - 3, *e, "") == 3) { *e -= 3; continue; }
        break;
    }
}

/* Appends a "seconds\ntitle\n" pair for each line of [s,e) that has a time; returns the count. */
static int parse_text(const char *s, const char *e, buf *out)
{
    int count = 0;
    while (s < e) {
        const char *le = memchr(s, '\n', e - s);
        if (!le) le = e;
        const char *end = le;
        if (end > s && end[-1] == '\r') end--;

        for (const char *p = s; p < end; p++) {
            const char *te;
            int sec;
            if (!isdigit((unsigned char)*p) || (p > s && (isalnum((unsigned char)p[-1]) || p[-1] == ':'))) continue;
            if ((sec = time_at(p, end, &te)) < 0) continue;

            const char *a = te, *b = end;   /* title after the time, else before it */
            trim(&a, &b);
            if (a == b) { a = s; b = p; trim(&a, &b); }
            if (a == b) { a = p; b = te; }

            char num[16];
            int n = snprintf(num, sizeof num, "%d\n", sec);
            put(out, num, n);
            put(out, a, b - a);
            put(out, "\n", 1);
            count++;
            break;
        }
        s = le + 1;
    }
    return count;
}

/* ---- JSON: the string values of "textOriginal" in a comment-threads answer ---- */

static void put_utf8(buf *b, unsigned c)
{
    char u[4];
    int n;
    if (c < 0x80) { u[0] = c; n = 1; }
    else if (c < 0x800) { u[0] = 0xC0 | c >> 6; u[1] = 0x80 | (c & 0x3F); n = 2; }
    else if (c < 0x10000) { u[0] = 0xE0 | c >> 12; u[1] = 0x80 | (c >> 6 & 0x3F); u[2] = 0x80 | (c & 0x3F); n = 3; }
    else { u[0] = 0xF0 | c >> 18; u[1] = 0x80 | (c >> 12 & 0x3F); u[2] = 0x80 | (c >> 6 & 0x3F); u[3] = 0x80 | (c & 0x3F); n = 4; }
    put(b, u, n);
}

static unsigned hex4(const char *p, const char *e)
{
    unsigned v = 0;
    for (int i = 0; i < 4; i++) {
        if (p + i >= e || !isxdigit((unsigned char)p[i])) return 0xFFFD;
        v = v * 16 + (isdigit((unsigned char)p[i]) ? p[i] - '0' : (tolower((unsigned char)p[i]) - 'a' + 10));
    }
    return v;
}

/* Decodes the JSON string starting after its opening quote; returns the position after it. */
static const char *json_string(const char *p, const char *e, buf *out)
{
    while (p < e && *p != '"') {
        if (*p != '\\' || p + 1 >= e) { put(out, p++, 1); continue; }
        char c = p[1];
        p += 2;
        if (c == 'n') put(out, "\n", 1);
        else if (c == 't') put(out, "\t", 1);
        else if (c == 'r' || c == 'b' || c == 'f') ;
        else if (c != 'u') put(out, &c, 1);
        else {
            unsigned u = hex4(p, e);
            p += 4;
            if (u >= 0xD800 && u < 0xDC00 && p + 1 < e && p[0] == '\\' && p[1] == 'u') {
                unsigned lo = hex4(p + 2, e);
                if (lo >= 0xDC00 && lo < 0xE000) { u = 0x10000 + ((u - 0xD800) << 10) + (lo - 0xDC00); p += 6; }
            }
            put_utf8(out, u);
        }
    }
    return p + 1;
}

static jbyteArray to_java(JNIEnv *env, buf *b)
{
    jbyteArray r = NULL;
    if (b->len > 0 && (r = (*env)->NewByteArray(env, b->len)) != NULL)
        (*env)->SetByteArrayRegion(env, r, 0, b->len, (const jbyte *)b->p);
    free(b->p);
    return r;
}

static char *from_java(JNIEnv *env, jbyteArray ba, size_t *n)
{
    if (ba == NULL) return NULL;
    *n = (*env)->GetArrayLength(env, ba);
    char *s = malloc(*n + 1);
    if (!s) return NULL;
    (*env)->GetByteArrayRegion(env, ba, 0, *n, (jbyte *)s);
    s[*n] = 0;
    return s;
}

JNIEXPORT jbyteArray JNICALL Java_com_quabenix_repeatsongshare_cNetVideoInfo_cParseDescription(JNIEnv *env, jclass cls, jbyteArray ba)
{
    size_t n;
    char *s = from_java(env, ba, &n);
    if (!s) return NULL;
    buf out = {0};
    parse_text(s, s + n, &out);
    free(s);
    return to_java(env, &out);
}

/* The first comment with at least two chapters, else the one with the most. */
JNIEXPORT jbyteArray JNICALL Java_com_quabenix_repeatsongshare_cNetVideoInfo_cParseComments(JNIEnv *env, jclass cls, jbyteArray ba)
{
    static const char name[] = "\"textOriginal\"";
    size_t n;
    char *s = from_java(env, ba, &n);
    if (!s) return NULL;
    const char *e = s + n, *p = s;
    buf best = {0};
    int best_count = 0;

    while (best_count < 2 && (p = strstr(p, name)) != NULL) {
        p += sizeof name - 1;
        while (p < e && isspace((unsigned char)*p)) p++;
        if (p >= e || *p++ != ':') continue;
        while (p < e && isspace((unsigned char)*p)) p++;
        if (p >= e || *p++ != '"') continue;

        buf text = {0}, out = {0};
        p = json_string(p, e, &text);
        int count = text.p ? parse_text(text.p, text.p + text.len, &out) : 0;
        free(text.p);
        if (count > best_count) {
            free(best.p);
            best = out;
            best_count = count;
        } else {
            free(out.p);
        }
    }
    free(s);
    return to_java(env, &best);
}
