/*
 * Stand-in for Tencent IM's TIMManager, whose service is not served here: an in-memory message
 * service. Each user has their own conversations; a send stores the message in the sender's
 * conversation (Sending) and, on the main thread, checks it (image and sound files must exist; an
 * image gets its sizes), stores an unread copy in each receiver's conversation (C2C: the peer; Group:
 * each member that the app server has set for it (setGroupMembers), signed in or not, else every user
 * who has got that group's conversation, which joins it), then marks it SendSucc or SendFail and
 * calls back. deliver() hands an incoming message to the signed-in user and tells the
 * message listeners on the main thread. It keeps each user's profile (nickname, avatar url), which
 * TIMFriendshipManager sets for the signed-in user and TIMMessage.getSenderProfile reads.
 * A group message sent is also handed to the app server's callback (setGroupCallback), as the
 * service calls the app's server after each group message; a one-to-one message sent or delivered
 * goes to its one-to-one callback (setC2CCallback). An online message (sendOnlineMessage, or deliver
 * with online) is stored in no conversation: delivered, it reaches the listeners; sent, the callback
 * alone. After init() the connection follows the device's network (the connectivity broadcast): the
 * connection listener hears it lost while there is none, and back.
 */
package com.tencent.imsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    public static final int ERR_NOT_LOGGED_IN = 6001, ERR_INVALID = 6002, ERR_FILE = 6003, ERR_DISCONNECTED = 6004;
    private static final TIMManager instance = new TIMManager();
    private final LinkedHashMap<String, ArrayList<TIMMessage>> store = new LinkedHashMap<>();
    private final HashMap<String, TIMUserProfile> profiles = new HashMap<>();
    private final HashMap<String, List<String>> groupMembers = new HashMap<>();
    private final ArrayList<TIMMessageListener> listeners = new ArrayList<>();
    private String user = "";
    private long lastId;
    private TIMConnListener connListener;
    private boolean connected;
    private java.util.function.BiConsumer<String, TIMMessage> groupCallback, c2cCallback;

    public static TIMManager getInstance() { return instance; }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        synchronized (this) { connected = online(app); }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) { networkChanged(online(app)); }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void setConnectionListener(TIMConnListener listener) { connListener = listener; }

    private void networkChanged(boolean online) {
        TIMConnListener l;
        synchronized (this) {
            if (online == connected) return;
            connected = online;
            l = connListener;
        }
        if (l == null) return;
        if (online) l.onConnected(); else l.onDisconnected(ERR_DISCONNECTED, "network disconnected");
    }

    private static boolean online(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            post(() -> cb.onError(ERR_INVALID, "identifier and userSig are required"));
            return;
        }
        synchronized (this) { user = identifier; }
        post(cb::onSuccess);
    }

    public void logout(TIMCallBack cb) {
        synchronized (this) { user = ""; }
        post(cb::onSuccess);
    }

    /** The signed-in user's identifier, empty when signed out. */
    public synchronized String getLoginUser() { return user; }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        TIMConversation conv = new TIMConversation(user, type, peer);
        if (type == TIMConversationType.Group && !user.isEmpty() && !conv.peer.isEmpty()) box(conv, true);
        return conv;
    }

    /** The signed-in user's conversations that hold messages, latest message first. */
    public synchronized List<TIMConversation> getConversationList() {
        ArrayList<TIMConversation> list = new ArrayList<>();
        for (String key : store.keySet()) {
            String[] k = key.split("\n", 3);
            if (k[0].equals(user) && !user.isEmpty() && !store.get(key).isEmpty()) {
                list.add(new TIMConversation(user, TIMConversationType.valueOf(k[1]), k[2]));
            }
        }
        list.sort((a, b) -> Long.compare(last(b).time, last(a).time));
        return list;
    }

    /** Deletes the signed-in user's conversation with its messages (and leaves a group whose members the app server does not set). */
    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        ArrayList<TIMMessage> msgs = store.remove(key(user, type, peer == null ? "" : peer));
        if (msgs == null) return false;
        for (TIMMessage m : msgs) m.status = TIMMessageStatus.HasDeleted;
        return true;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) { listeners.remove(listener); }

    /** Changes the signed-in user's profile fields that are given (TIMFriendshipManager.modifySelfProfile). */
    synchronized void modifyProfile(Map<String, Object> fields, TIMCallBack cb) {
        if (user.isEmpty()) {
            post(() -> cb.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        TIMUserProfile old = profiles.containsKey(user) ? profiles.get(user) : new TIMUserProfile(user, "", "");
        Object nick = fields.get(TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK), face = fields.get(TIMUserProfile.TIM_PROFILE_TYPE_KEY_FACEURL);
        profiles.put(user, new TIMUserProfile(user, nick == null ? old.getNickName() : nick.toString(), face == null ? old.getFaceUrl() : face.toString()));
        post(cb::onSuccess);
    }

    /** The group's members (identifiers), as the app server sets them through the service's REST API. */
    public synchronized void setGroupMembers(String group, List<String> members) { groupMembers.put(group, new ArrayList<>(members)); }

    /** The app server's callback after a group message is sent: (group, message). */
    public synchronized void setGroupCallback(java.util.function.BiConsumer<String, TIMMessage> callback) { groupCallback = callback; }

    /** The app server's callback after a one-to-one message: (receiver, message). */
    public synchronized void setC2CCallback(java.util.function.BiConsumer<String, TIMMessage> callback) { c2cCallback = callback; }

    /** Stores an incoming message from sender in the signed-in user's conversation; false when signed out or invalid. */
    public boolean deliver(TIMConversationType type, String peer, String sender, TIMMessage msg) { return deliver(type, peer, sender, msg, false); }

    /** As deliver; an online message is handed to the listeners without being stored. */
    public boolean deliver(TIMConversationType type, String peer, String sender, TIMMessage msg, boolean online) {
        java.util.function.BiConsumer<String, TIMMessage> after;
        synchronized (this) {
            if (user.isEmpty() || peer == null || peer.isEmpty() || sender == null || check(msg) != null) return false;
            msg.id = msg.id == null ? String.valueOf(++lastId) : msg.id;
            msg.sender = sender;
            msg.time = msg.time == 0 ? now() : msg.time;
            TIMMessage copy = msg.copyFor(user, type, peer);
            copy.self = sender.equals(user);
            copy.read = copy.self;
            if (!online) box(copy.getConversation(), true).add(copy);
            msg = copy;
            after = type == TIMConversationType.C2C ? c2cCallback : null;
        }
        if (after != null) after.accept(msg.owner, msg);
        List<TIMMessage> msgs = Collections.singletonList(msg);
        post(() -> {
            ArrayList<TIMMessageListener> ls;
            synchronized (this) { ls = new ArrayList<>(listeners); }
            for (TIMMessageListener l : ls) if (l.onNewMessages(msgs)) break;
        });
        return true;
    }

    synchronized void send(TIMConversation conv, TIMMessage msg, TIMValueCallBack<TIMMessage> cb, boolean online) {
        if (conv.owner.isEmpty() || !conv.owner.equals(user)) {
            msg.status = TIMMessageStatus.SendFail;
            if (cb != null) post(() -> cb.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        if (msg.id == null) msg.id = String.valueOf(++lastId);
        msg.owner = conv.owner;
        msg.convType = conv.type;
        msg.peer = conv.peer;
        msg.sender = user;
        msg.self = msg.read = true;
        msg.time = now();
        msg.status = TIMMessageStatus.Sending;
        ArrayList<TIMMessage> mine = box(conv, !online);
        if (!online && !mine.contains(msg)) mine.add(msg);
        post(() -> complete(conv, msg, cb, online));
    }

    private void complete(TIMConversation conv, TIMMessage msg, TIMValueCallBack<TIMMessage> cb, boolean online) {
        String err;
        synchronized (this) {
            err = conv.peer.isEmpty() || conv.type == TIMConversationType.System ? "no such receiver" : check(msg);
            msg.status = err == null ? TIMMessageStatus.SendSucc : TIMMessageStatus.SendFail;
            if (err == null && !online && conv.type == TIMConversationType.C2C && !conv.peer.equals(msg.sender)) {
                box(new TIMConversation(conv.peer, conv.type, msg.sender), true).add(msg.copyFor(conv.peer, conv.type, msg.sender));
            } else if (err == null && !online && conv.type == TIMConversationType.Group) {
                List<String> members = groupMembers.get(conv.peer);
                if (members == null) {
                    members = new ArrayList<>();
                    for (String key : store.keySet()) {
                        String owner = key.split("\n", 2)[0];
                        if (key.equals(key(owner, conv.type, conv.peer))) members.add(owner);
                    }
                }
                for (String owner : members) {
                    if (!owner.equals(msg.sender)) box(new TIMConversation(owner, conv.type, conv.peer), true).add(msg.copyFor(owner, conv.type, conv.peer));
                }
            }
        }
        java.util.function.BiConsumer<String, TIMMessage> after;
        synchronized (this) { after = conv.type == TIMConversationType.Group ? groupCallback : conv.type == TIMConversationType.C2C ? c2cCallback : null; }
        if (err == null && after != null) after.accept(conv.peer, msg);
        if (cb == null) return;
        if (err == null) cb.onSuccess(msg); else cb.onError(err.startsWith("missing") ? ERR_FILE : ERR_INVALID, err);
    }

    /** Null when the message can be sent; fills an image's sizes from its file. */
    private String check(TIMMessage msg) {
        if (msg.elems.isEmpty()) return "empty message";
        for (TIMElem e : msg.elems) {
            String path = e instanceof TIMImageElem ? ((TIMImageElem) e).getPath() : e instanceof TIMSoundElem ? ((TIMSoundElem) e).getPath() : null;
            if (path != null && (path.isEmpty() || !new File(path).isFile())) return "missing file " + path;
            if (e instanceof TIMImageElem && ((TIMImageElem) e).images.isEmpty()) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, o);
                for (TIMImageType t : TIMImageType.values()) {
                    ((TIMImageElem) e).images.add(new TIMImage(t, path, Math.max(o.outWidth, 0), Math.max(o.outHeight, 0)));
                }
            }
        }
        return null;
    }

    synchronized void history(TIMConversation conv, int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        if (conv.owner.isEmpty()) {
            if (cb != null) post(() -> cb.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        ArrayList<TIMMessage> msgs = box(conv, false);
        int end = last == null ? msgs.size() : msgs.indexOf(last);
        ArrayList<TIMMessage> page = new ArrayList<>(end < 0 ? msgs.subList(0, 0) : msgs.subList(Math.max(0, end - count), end));
        Collections.reverse(page);
        post(() -> cb.onSuccess(page));
    }

    synchronized TIMMessage last(TIMConversation conv) {
        ArrayList<TIMMessage> msgs = box(conv, false);
        return msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
    }

    synchronized long unread(TIMConversation conv) {
        long n = 0;
        for (TIMMessage m : box(conv, false)) if (!m.read) n++;
        return n;
    }

    synchronized void markRead(TIMConversation conv, TIMMessage last, TIMCallBack cb) {
        ArrayList<TIMMessage> msgs = box(conv, false);
        int end = last == null ? msgs.size() - 1 : msgs.indexOf(last);
        for (int i = 0; i <= end; i++) msgs.get(i).read = true;
        post(cb::onSuccess);
    }

    synchronized boolean remove(TIMMessage msg) {
        ArrayList<TIMMessage> msgs = store.get(key(msg.owner, msg.convType, msg.peer));
        if (msgs == null || !msgs.remove(msg)) return false;
        msg.status = TIMMessageStatus.HasDeleted;
        return true;
    }

    synchronized void profile(String identifier, TIMValueCallBack<TIMUserProfile> cb) {
        if (identifier == null || identifier.isEmpty()) {
            post(() -> cb.onError(ERR_INVALID, "no sender"));
            return;
        }
        TIMUserProfile p = profiles.containsKey(identifier) ? profiles.get(identifier) : new TIMUserProfile(identifier, "", "");
        post(() -> cb.onSuccess(p));
    }

    private ArrayList<TIMMessage> box(TIMConversation conv, boolean create) {
        String key = key(conv.owner, conv.type, conv.peer);
        ArrayList<TIMMessage> msgs = store.get(key);
        if (msgs == null) {
            msgs = new ArrayList<>();
            if (create) store.put(key, msgs);
        }
        return msgs;
    }

    private static String key(String owner, TIMConversationType type, String peer) { return owner + "\n" + type + "\n" + peer; }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
