/*
 * Stand-in for the native library MLib, the maker's protocol library, which can't be had here.
 * It implements every native method of com.dalnomex.m235.mlib.MLib with the packet layout of
 * shared/design.md: commands go out as MLIB_SEND_STRING events, device packets (group 9) update
 * the rooms, power and scenes and draw through MGraphic, and events come back through
 * MLib.handleEvent(int, byte[], int).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_ROOMS 32
#define NAME_LEN 64

/* MLibExecOpcode values that MLib treats apart */
enum {
    OP_SELECT_ROOM = 13, OP_GET_POWER = 16, OP_SELECT_ROOM_BY_NAME = 19, OP_TIMER_TICK = 20,
    OP_GET_ROOM_BY_NAME = 22, OP_GET_ROOM = 23, OP_GET_ROOM_TYPE = 24, OP_GET_ROOM_IP_ADDRESS = 25
};

/* MLibEventCode values that MLib fires */
enum {
    EV_SEND_STRING = 0, EV_POWER_STATUS = 4, EV_ADD_TO_ROOM_LIST = 6, EV_CLEAR_ROOM_LIST = 7,
    EV_BITMAP_CHANGED = 15, EV_ADD_TO_SCENE_LIST = 18, EV_CLEAR_SCENE_LIST = 19
};

#define SENDER_APP 0x10
#define GROUP_COMMAND 8
#define GROUP_DEVICE 9

typedef struct {
    int known;
    unsigned char ip[4];
    char name[NAME_LEN];
    int power;
} room_t;

typedef struct {
    int current_room;
    room_t rooms[MAX_ROOMS + 1];
    jobject graphic;
} mlib_t;

static mlib_t *instance(JNIEnv *env, jobject self) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jfieldID handle = (*env)->GetFieldID(env, cls, "mlibHandle", "J");
    return (mlib_t *)(intptr_t)(*env)->GetLongField(env, self, handle);
}

static jbyteArray byte_array(JNIEnv *env, const unsigned char *data, int len) {
    jbyteArray array = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, array, 0, len, (const jbyte *)data);
    return array;
}

/* Calls MLib.handleEvent(type, data, arg1). */
static void fire(JNIEnv *env, jobject self, int type, const unsigned char *data, int len, int arg1) {
    jbyteArray array = data ? byte_array(env, data, len) : NULL;
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID handle_event = (*env)->GetMethodID(env, cls, "handleEvent", "(I[BI)V");
    (*env)->CallVoidMethod(env, self, handle_event, type, array, arg1);
    if (array) {
        (*env)->DeleteLocalRef(env, array);
    }
}

static void send(JNIEnv *env, jobject self, mlib_t *m, int opcode, int param1, int param2) {
    unsigned char p[6] = { SENDER_APP, (unsigned char)m->current_room, GROUP_COMMAND,
                           (unsigned char)opcode, (unsigned char)param1, (unsigned char)param2 };
    fire(env, self, EV_SEND_STRING, p, sizeof p, sizeof p);
}

static jobject integer(JNIEnv *env, int value) {
    jclass cls = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID value_of = (*env)->GetStaticMethodID(env, cls, "valueOf", "(I)Ljava/lang/Integer;");
    return (*env)->CallStaticObjectMethod(env, cls, value_of, value);
}

static int valid_room(int room) {
    return room >= 1 && room <= MAX_ROOMS;
}

JNIEXPORT jlong JNICALL Java_com_dalnomex_m235_mlib_MLib_newInstance(JNIEnv *env, jobject self) {
    mlib_t *m = calloc(1, sizeof(mlib_t));
    m->current_room = 1;
    return (jlong)(intptr_t)m;
}

JNIEXPORT void JNICALL Java_com_dalnomex_m235_mlib_MLib_deleteInstance(JNIEnv *env, jobject self) {
    mlib_t *m = instance(env, self);
    if (!m) {
        return;
    }
    if (m->graphic) {
        (*env)->DeleteGlobalRef(env, m->graphic);
    }
    free(m);
}

JNIEXPORT void JNICALL Java_com_dalnomex_m235_mlib_MLib_setMGraphic(JNIEnv *env, jobject self, jobject graphic) {
    mlib_t *m = instance(env, self);
    if (m->graphic) {
        (*env)->DeleteGlobalRef(env, m->graphic);
    }
    m->graphic = graphic ? (*env)->NewGlobalRef(env, graphic) : NULL;
}

JNIEXPORT jint JNICALL Java_com_dalnomex_m235_mlib_MLib_getRoomNumberFromSlot(JNIEnv *env, jobject self, jint slot) {
    return slot + 1;
}

JNIEXPORT jboolean JNICALL Java_com_dalnomex_m235_mlib_MLib_getPower(JNIEnv *env, jobject self) {
    mlib_t *m = instance(env, self);
    return m->rooms[m->current_room].power ? JNI_TRUE : JNI_FALSE;
}

/* exec(int opcode, int param1, int param2) */
JNIEXPORT jobject JNICALL Java_com_dalnomex_m235_mlib_MLib_exec__III(JNIEnv *env, jobject self, jint opcode, jint param1, jint param2) {
    mlib_t *m = instance(env, self);
    char address[16];
    switch (opcode) {
    case OP_GET_ROOM:
        return integer(env, m->current_room);
    case OP_GET_ROOM_IP_ADDRESS:
        if (!valid_room(param1) || !m->rooms[param1].known) {
            return NULL;
        }
        unsigned char *ip = m->rooms[param1].ip;
        if (!(ip[0] | ip[1] | ip[2] | ip[3])) {
            return NULL;
        }
        snprintf(address, sizeof address, "%d.%d.%d.%d", ip[0], ip[1], ip[2], ip[3]);
        return (*env)->NewStringUTF(env, address);
    case OP_GET_POWER:
    case OP_GET_ROOM_BY_NAME:
    case OP_GET_ROOM_TYPE:
    case OP_TIMER_TICK:
        return NULL;
    case OP_SELECT_ROOM:
        if (valid_room(param1)) {
            m->current_room = param1;
        }
        break;
    }
    send(env, self, m, opcode, param1, param2);
    return NULL;
}

/* exec(int opcode, char[] name): the room number of the name, -1 when unknown */
JNIEXPORT jobject JNICALL Java_com_dalnomex_m235_mlib_MLib_exec__I_3C(JNIEnv *env, jobject self, jint opcode, jcharArray chars) {
    mlib_t *m = instance(env, self);
    jsize len = (*env)->GetArrayLength(env, chars);
    jchar *name = (*env)->GetCharArrayElements(env, chars, NULL);
    int found = -1;
    for (int room = 1; room <= MAX_ROOMS && found < 0; room++) {
        const char *known = m->rooms[room].name;
        if (!m->rooms[room].known || (jsize)strlen(known) != len) {
            continue;
        }
        int i = 0;
        while (i < len && name[i] == (unsigned char)known[i]) {
            i++;
        }
        if (i == len) {
            found = room;
        }
    }
    (*env)->ReleaseCharArrayElements(env, chars, name, JNI_ABORT);

    if (opcode == OP_GET_ROOM_BY_NAME) {
        return integer(env, found);
    }
    if (opcode == OP_SELECT_ROOM_BY_NAME && found > 0) {
        m->current_room = found;
        send(env, self, m, opcode, found, 0);
    }
    return NULL;
}

static void graphic_call(JNIEnv *env, mlib_t *m, const char *method, const char *signature, ...) {
    if (!m->graphic) {
        return;
    }
    va_list args;
    va_start(args, signature);
    jclass cls = (*env)->GetObjectClass(env, m->graphic);
    (*env)->CallVoidMethodV(env, m->graphic, (*env)->GetMethodID(env, cls, method, signature), args);
    va_end(args);
}

/* packet(byte[] data, long nbytes): a received packet, its last byte the checksum */
JNIEXPORT void JNICALL Java_com_dalnomex_m235_mlib_MLib_packet(JNIEnv *env, jobject self, jbyteArray data, jlong nbytes) {
    mlib_t *m = instance(env, self);
    int n = (int)nbytes - 1;
    if (!m || n < 4) {
        return;
    }
    unsigned char *p = malloc(n);
    (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *)p);
    int room = p[1];

    if (p[2] == GROUP_DEVICE) {
        switch (p[3]) {
        case 0:
            for (int i = 1; i <= MAX_ROOMS; i++) {
                m->rooms[i].known = 0;
            }
            fire(env, self, EV_CLEAR_ROOM_LIST, NULL, 0, 0);
            break;
        case 1:
            if (n >= 9 && valid_room(p[4])) {
                room_t *r = &m->rooms[p[4]];
                int len = n - 9 < NAME_LEN - 1 ? n - 9 : NAME_LEN - 1;
                memcpy(r->ip, p + 5, 4);
                memcpy(r->name, p + 9, len);
                r->name[len] = 0;
                r->known = 1;
                fire(env, self, EV_ADD_TO_ROOM_LIST, p + 9, n - 9, 0);
            }
            break;
        case 2:
            if (n >= 8) {
                jbyteArray text = byte_array(env, p + 8, n - 8);
                graphic_call(env, m, "DisplayText", "(IIII[B)V", p[4], p[5], p[6], p[7], text);
                (*env)->DeleteLocalRef(env, text);
                fire(env, self, EV_BITMAP_CHANGED, NULL, 0, 0);
            }
            break;
        case 3:
            if (n >= 7) {
                graphic_call(env, m, "DisplayImage", "(III)V", p[4], p[5], p[6]);
                fire(env, self, EV_BITMAP_CHANGED, NULL, 0, 0);
            }
            break;
        case 4:
            if (n >= 5 && valid_room(room)) {
                m->rooms[room].power = p[4] != 0;
                if (room == m->current_room) {
                    fire(env, self, EV_POWER_STATUS, NULL, 0, m->rooms[room].power);
                }
            }
            break;
        case 5:
            graphic_call(env, m, "ClearRect", "(IIII)V", 0, 0, 240, 128);
            fire(env, self, EV_BITMAP_CHANGED, NULL, 0, 0);
            break;
        case 6:
            fire(env, self, EV_CLEAR_SCENE_LIST, NULL, 0, 0);
            break;
        case 7:
            if (n >= 5) {
                fire(env, self, EV_ADD_TO_SCENE_LIST, p + 5, n - 5, p[4]);
            }
            break;
        }
    }
    free(p);
}
