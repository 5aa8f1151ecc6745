/*
 * AliveWMI.c - a plain stand-in for the native WMI library behind
 * com.galvarex.alive.common.wmi.WMIAccessor.
 *
 * WMI is a Windows service of the monitored host, and this machine has none.
 * This stand-in plays the host by reading a folder on this machine: the
 * "server" given to configure() names the folder, and a query
 * "SELECT a, b FROM Class" (or "SELECT * FROM Class") reads <folder>/Class.csv,
 * whose first line holds the property names and each further line one object,
 * comma-separated. User, password and domain are kept but not checked.
 */
#define _POSIX_C_SOURCE 200809L
#include <jni.h>
#include <ctype.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>

#define MAX_FIELDS 256
#define MAX_LINE 8192

typedef struct {
	char *server, *user, *password, *domain;
	int connected;
} wmi_state;

static void set_error(JNIEnv *env, jobject self, const char *msg)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	jfieldID fid = (*env)->GetFieldID(env, cls, "lastError", "Ljava/lang/String;");
	jstring s = msg ? (*env)->NewStringUTF(env, msg) : NULL;
	(*env)->SetObjectField(env, self, fid, s);
}

static jfieldID instance_field(JNIEnv *env, jobject self)
{
	return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "instanceId", "J");
}

static wmi_state *get_state(JNIEnv *env, jobject self)
{
	return (wmi_state *)(intptr_t)(*env)->GetLongField(env, self, instance_field(env, self));
}

/* Copies a Java string into malloc'd UTF-8; NULL for a null string. */
static char *dup_jstring(JNIEnv *env, jstring s)
{
	if (s == NULL)
		return NULL;
	const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
	char *copy = strdup(utf);
	(*env)->ReleaseStringUTFChars(env, s, utf);
	return copy;
}

static void free_state(JNIEnv *env, jobject self)
{
	wmi_state *st = get_state(env, self);
	if (st) {
		free(st->server);
		free(st->user);
		free(st->password);
		free(st->domain);
		free(st);
	}
	(*env)->SetLongField(env, self, instance_field(env, self), 0);
}

/* Trims spaces (and a trailing CR/LF) in place. */
static char *trim(char *s)
{
	while (isspace((unsigned char)*s))
		s++;
	char *end = s + strlen(s);
	while (end > s && isspace((unsigned char)end[-1]))
		*--end = '\0';
	return s;
}

/* Splits a line in place on commas; returns the number of fields. */
static int split(char *line, char **fields)
{
	int n = 0;
	char *p = line;
	for (;;) {
		char *comma = strchr(p, ',');
		if (comma)
			*comma = '\0';
		if (n < MAX_FIELDS)
			fields[n++] = trim(p);
		if (!comma)
			return n;
		p = comma + 1;
	}
}

JNIEXPORT jboolean JNICALL
Java_com_galvarex_alive_common_wmi_WMIAccessor_configure(JNIEnv *env, jobject self,
	jstring server, jstring user, jstring password, jstring domain)
{
	free_state(env, self);
	if (server == NULL || (*env)->GetStringLength(env, server) == 0) {
		set_error(env, self, "no server given");
		return JNI_FALSE;
	}
	wmi_state *st = calloc(1, sizeof *st);
	if (st == NULL) {
		set_error(env, self, "out of memory");
		return JNI_FALSE;
	}
	st->server = dup_jstring(env, server);
	st->user = dup_jstring(env, user);
	st->password = dup_jstring(env, password);
	st->domain = dup_jstring(env, domain);
	(*env)->SetLongField(env, self, instance_field(env, self), (jlong)(intptr_t)st);
	set_error(env, self, NULL);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_galvarex_alive_common_wmi_WMIAccessor_connect(JNIEnv *env, jobject self)
{
	wmi_state *st = get_state(env, self);
	if (st == NULL) {
		set_error(env, self, "not configured");
		return JNI_FALSE;
	}
	struct stat sb;
	if (stat(st->server, &sb) != 0 || !S_ISDIR(sb.st_mode)) {
		char msg[MAX_LINE];
		snprintf(msg, sizeof msg, "cannot connect to %s: no such folder", st->server);
		set_error(env, self, msg);
		st->connected = 0;
		return JNI_FALSE;
	}
	st->connected = 1;
	set_error(env, self, NULL);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_com_galvarex_alive_common_wmi_WMIAccessor_disconnect(JNIEnv *env, jobject self)
{
	free_state(env, self);
}

JNIEXPORT void JNICALL
Java_com_galvarex_alive_common_wmi_WMIAccessor_clean(JNIEnv *env, jobject self)
{
	free_state(env, self);
}

/*
 * Parses "SELECT <* | a, b, ...> FROM <Class>" (keywords in any case) into
 * props (a malloc'd copy of the property list) and cls. Returns 0 on success.
 */
static int parse_query(const char *query, char **props, char *cls, size_t cls_size)
{
	while (isspace((unsigned char)*query))
		query++;
	if (strncasecmp(query, "SELECT", 6) != 0 || !isspace((unsigned char)query[6]))
		return -1;
	const char *list = query + 7;
	const char *from = NULL;
	for (const char *p = list; *p; p++) {
		if (isspace((unsigned char)p[-1]) && strncasecmp(p, "FROM", 4) == 0
				&& isspace((unsigned char)p[4])) {
			from = p;
			break;
		}
	}
	if (from == NULL)
		return -1;
	*props = strndup(list, from - list);
	char rest[MAX_LINE];
	snprintf(rest, sizeof rest, "%s", from + 5);
	char *name = trim(rest);
	if (*name == '\0' || strpbrk(name, " \t/\\.") != NULL || strlen(name) >= cls_size
			|| *trim(*props) == '\0') {
		free(*props);
		return -1;
	}
	strcpy(cls, name);
	return 0;
}

JNIEXPORT jobject JNICALL
Java_com_galvarex_alive_common_wmi_WMIAccessor_execute(JNIEnv *env, jobject self, jstring query)
{
	wmi_state *st = get_state(env, self);
	if (st == NULL || !st->connected) {
		set_error(env, self, "not connected");
		return NULL;
	}
	if (query == NULL) {
		set_error(env, self, "no query given");
		return NULL;
	}

	char msg[MAX_LINE], cls[MAX_LINE / 2], *props_text;
	char *q = dup_jstring(env, query);
	int bad = parse_query(q, &props_text, cls, sizeof cls);
	if (bad) {
		snprintf(msg, sizeof msg, "cannot parse query: %s", q);
		free(q);
		set_error(env, self, msg);
		return NULL;
	}
	free(q);

	char path[MAX_LINE];
	snprintf(path, sizeof path, "%s/%s.csv", st->server, cls);
	FILE *f = fopen(path, "r");
	char header[MAX_LINE];
	if (f == NULL || fgets(header, sizeof header, f) == NULL) {
		if (f)
			fclose(f);
		free(props_text);
		snprintf(msg, sizeof msg, "unknown class: %s", cls);
		set_error(env, self, msg);
		return NULL;
	}

	/* Maps each selected property to its column in the file. */
	char *names[MAX_FIELDS], *wanted[MAX_FIELDS];
	int columns[MAX_FIELDS];
	int ncols = split(header, names), nsel = 0;
	if (strcmp(trim(props_text), "*") == 0) {
		for (int i = 0; i < ncols; i++)
			columns[nsel++] = i;
	} else {
		int n = split(props_text, wanted);
		for (int i = 0; i < n; i++) {
			int c = 0;
			while (c < ncols && strcasecmp(names[c], wanted[i]) != 0)
				c++;
			if (c == ncols || *wanted[i] == '\0') {
				snprintf(msg, sizeof msg, "unknown property of %s: %s", cls, wanted[i]);
				set_error(env, self, msg);
				fclose(f);
				free(props_text);
				return NULL;
			}
			columns[nsel++] = c;
		}
	}

	jclass list_cls = (*env)->FindClass(env, "com/galvarex/alive/common/wmi/WMIRecordList");
	jmethodID ctor = (*env)->GetMethodID(env, list_cls, "<init>", "()V");
	jmethodID add = (*env)->GetMethodID(env, list_cls, "addProperty",
		"(ILjava/lang/String;Ljava/lang/Object;)V");
	jobject result = (*env)->NewObject(env, list_cls, ctor);

	char line[MAX_LINE], *values[MAX_FIELDS];
	int row = 0;
	while (result != NULL && fgets(line, sizeof line, f) != NULL) {
		if (*trim(line) == '\0')
			continue;
		int nvals = split(line, values);
		for (int i = 0; i < nsel; i++) {
			int c = columns[i];
			jstring prop = (*env)->NewStringUTF(env, names[c]);
			jstring value = (*env)->NewStringUTF(env, c < nvals ? values[c] : "");
			(*env)->CallVoidMethod(env, result, add, (jint)row, prop, value);
			(*env)->DeleteLocalRef(env, prop);
			(*env)->DeleteLocalRef(env, value);
			if ((*env)->ExceptionCheck(env)) {
				result = NULL;
				break;
			}
		}
		row++;
	}
	fclose(f);
	free(props_text);
	if (result != NULL)
		set_error(env, self, NULL);
	return result;
}
