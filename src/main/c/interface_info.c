/*
 * Native side of com.valtarex.lib.net.InterfaceInfo: lists the addresses
 * of this machine's network interfaces through getifaddrs(3).
 */
#include <jni.h>
#include <ifaddrs.h>
#include <net/if.h>
#include <netinet/in.h>
#include <sys/socket.h>

/* The raw bytes of an IPv4 or IPv6 address of the given family, or NULL. */
static jbyteArray toBytes(JNIEnv *env, const struct sockaddr *sa, int family)
{
    const void *data;
    jsize       len;
    jbyteArray  bytes;

    if (sa == NULL || sa->sa_family != family)
        return NULL;
    if (family == AF_INET)
    {
        data = &((const struct sockaddr_in *) sa)->sin_addr;
        len  = 4;
    }
    else
    {
        data = &((const struct sockaddr_in6 *) sa)->sin6_addr;
        len  = 16;
    }
    bytes = (*env)->NewByteArray(env, len);
    if (bytes != NULL)
        (*env)->SetByteArrayRegion(env, bytes, 0, len, (const jbyte *) data);
    return bytes;
}

static int isIp(const struct ifaddrs *ifa)
{
    return ifa->ifa_addr != NULL
        && (ifa->ifa_addr->sa_family == AF_INET || ifa->ifa_addr->sa_family == AF_INET6);
}

JNIEXPORT jobjectArray JNICALL
Java_com_valtarex_lib_net_InterfaceInfo_nativeGetAll(JNIEnv *env, jclass cls)
{
    struct ifaddrs *list;
    struct ifaddrs *ifa;
    jmethodID       ctor;
    jobjectArray    result = NULL;
    jsize           count  = 0;
    jsize           i      = 0;

    if (getifaddrs(&list) != 0)
        return NULL;

    ctor = (*env)->GetMethodID(env, cls, "<init>", "([B[B[BZZZZZ)V");
    for (ifa = list; ifa != NULL; ifa = ifa->ifa_next)
    {
        if (isIp(ifa))
            ++count;
    }
    if (ctor != NULL)
        result = (*env)->NewObjectArray(env, count, cls, NULL);

    for (ifa = list; result != NULL && ifa != NULL; ifa = ifa->ifa_next)
    {
        int          family;
        unsigned int flags = ifa->ifa_flags;
        jbyteArray   ip, broadcastIp = NULL, netmask;
        jobject      info;

        if (!isIp(ifa))
            continue;
        family  = ifa->ifa_addr->sa_family;
        ip      = toBytes(env, ifa->ifa_addr, family);
        netmask = toBytes(env, ifa->ifa_netmask, family);
        if (flags & IFF_BROADCAST)
            broadcastIp = toBytes(env, ifa->ifa_broadaddr, family);

        info = (*env)->NewObject(env, cls, ctor, ip, broadcastIp, netmask,
                (jboolean) ((flags & IFF_UP) != 0),
                (jboolean) ((flags & IFF_BROADCAST) != 0),
                (jboolean) ((flags & IFF_LOOPBACK) != 0),
                (jboolean) ((flags & IFF_POINTOPOINT) != 0),
                (jboolean) ((flags & IFF_MULTICAST) != 0));
        if (info == NULL)
        {
            result = NULL;
            break;
        }
        (*env)->SetObjectArrayElement(env, result, i++, info);
        (*env)->DeleteLocalRef(env, info);
        (*env)->DeleteLocalRef(env, ip);
        (*env)->DeleteLocalRef(env, broadcastIp);
        (*env)->DeleteLocalRef(env, netmask);
    }

    freeifaddrs(list);
    return result;
}
