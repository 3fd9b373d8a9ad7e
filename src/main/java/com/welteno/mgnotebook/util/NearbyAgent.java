/*
 * Moves one payload, either UTF-8 text or a whole file, from one phone to another on the same
 * local network. On the sending side, serve opens a one-connection listener on a site-local IPv4
 * address at a port the system picks. It passes "host:port,WIFI" through encryptPassword into a QR
 * code shown on the text view, and a background thread answers the first connection. On the
 * receiving side, onScanResult runs the scanned text through decryptPassword, and connectWifi
 * reads the stream on its own thread. Files are saved in the "share" external files folder, and
 * text goes to receiveData. Every message passes through show, so setComondTextView must be called
 * first for anything to appear.
 */
package com.welteno.mgnotebook.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.ml.scan.HmsScan;
import com.welteno.mgnotebook.common.QRCodeUtils;
import com.welteno.mgnotebook.common.StringDecodeUtils;
import com.welteno.mgnotebook.db.contact.Contact;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * Hands data or a file to another phone over the local network. The sender listens and shows a QR
 * code naming its address; the receiver scans it and connects. Progress goes to the text view.
 */
public class NearbyAgent {
    /**
     * The first string on the wire: the receiver treats any kind other than KIND_FILE as text.
     */
    private static final String KIND_DATA = "DATA";
    private static final String KIND_FILE = "FILE";
    private static final int QR_SIZE = 480;

    private final Activity activity;
    private TextView textView;
    /**
     * Set by serve and taken over by its accept thread, which closes it after the single transfer.
     */
    private ServerSocket serverSocket;

    public NearbyAgent(Activity activity) {
        this.activity = activity;
    }

    public void setComondTextView(TextView textView) {
        this.textView = textView;
    }

    /** Waits for a receiver and sends it the payload. */
    public void sendDatas(String payload) {
        // A null payload still opens the listener and sends an empty body, which the receiver
        // reads as empty text.
        serve(KIND_DATA, "", payload == null ? new byte[0] : payload.getBytes(StandardCharsets.UTF_8));
    }

    /** Waits for a receiver and sends it the file's bytes. */
    public void sendFile(File file) {
        try {
            // The whole file is read into memory before listening. If that read fails, no listener
            // is opened and only the error message appears.
            serve(KIND_FILE, file.getName(), Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            show("文件读取失败", null);
        }
    }

    /** Connects to the device named in a scan result. */
    public void onScanResult(Intent data) {
        HmsScan scan = data == null ? null : data.getParcelableExtra("SCAN_RESULT");
        // A missing intent or scan leaves content empty, which falls through to the invalid-code
        // message.
        String content = scan == null ? "" : StringDecodeUtils.decryptPassword(scan.getOriginalValue());
        if (content.contains(",WIFI")) {
            // Everything before the first comma is the address, so a code made by serve for port
            // 40123 yields "host:40123".
            connectWifi(content.split(",")[0]);
        } else {
            show("无效的二维码", null);
        }
    }

    /** Receives from the device "address:port" and stores what it sent. */
    public void connectWifi(final String deviceName) {
        show("正在连接 " + deviceName, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The text is split at the last colon. With no colon the index is -1 and substring
                // throws; a non-numeric port also throws. Both are RuntimeExceptions, which the
                // catch turns into the failure message.
                int colon = deviceName.lastIndexOf(':');
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(deviceName.substring(0, colon),
                            Integer.parseInt(deviceName.substring(colon + 1))), 10000);
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    // Kind and name are read in the order serve writes them. No length is sent, so
                    // the body is everything up to the end of the stream that the sender's
                    // shutdownOutput produces.
                    String kind = in.readUTF();
                    String name = in.readUTF();
                    byte[] bytes = readAll(in);
                    if (KIND_FILE.equals(kind)) {
                        File dir = activity.getExternalFilesDir("share");
                        // Only the last path segment of the sent name is kept, so "a/b.txt" is
                        // written as "b.txt" directly inside the share folder, replacing any file
                        // of that name.
                        try (FileOutputStream out = new FileOutputStream(new File(dir, new File(name).getName()))) {
                            out.write(bytes);
                        }
                        show("接收文件成功：" + name, null);
                    } else {
                        receiveData(new String(bytes, StandardCharsets.UTF_8));
                    }
                } catch (IOException | RuntimeException e) {
                    show("连接失败", null);
                }
            }
        }).start();
    }

    private void receiveData(String payload) {
        // The prefix check is made on the decryptPassword result, not on the raw payload.
        String content = StringDecodeUtils.decryptPassword(payload);
        if (content.startsWith("contacts,")) {
            List<Contact> contacts = new Gson().fromJson(content.substring("contacts,".length()),
                    new TypeToken<List<Contact>>() {
                    }.getType());
            // Gson gives null for an empty JSON body, and the empty list keeps the loop and the
            // count of 0 working.
            if (contacts == null) {
                contacts = Collections.emptyList();
            }
            for (Contact contact : contacts) {
                contact.insert(activity);
            }
            show("接收成功，共" + contacts.size() + "个联系人", null);
        } else {
            // When decryptPassword yields an empty string, the raw payload is shown instead.
            show("接收成功：" + (content.isEmpty() ? payload : content), null);
        }
    }

    private void serve(final String kind, final String name, final byte[] bytes) {
        try {
            InetAddress address = localAddress();
            // Port 0 lets the system choose a free port, and the backlog asks for one waiting
            // connection. Binding to the chosen address makes the listening address match the one
            // put in the QR code.
            serverSocket = new ServerSocket(0, 1, address);
            String device = address.getHostAddress() + ":" + serverSocket.getLocalPort();
            Bitmap code = QRCodeUtils.createQRCodeBitmap(StringDecodeUtils.encryptPassword(device + ",WIFI"),
                    QR_SIZE, QR_SIZE, "UTF-8", "M", "1", Color.BLACK, Color.WHITE);
            show("等待对方扫码连接...", new BitmapDrawable(activity.getResources(), code));
        } catch (IOException e) {
            show("设备不支持文件传输", null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The listener is one of the resources, so it closes after the first receiver, and
                // later scans of the same code cannot connect.
                try (ServerSocket server = serverSocket; Socket socket = server.accept()) {
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    out.writeUTF(kind);
                    out.writeUTF(name);
                    out.write(bytes);
                    out.flush();
                    // Half-closing the output ends the receiver's stream, which is how readAll
                    // knows the body is complete.
                    socket.shutdownOutput();
                    show("发送成功", null);
                } catch (IOException e) {
                    show("发送失败", null);
                }
            }
        }).start();
    }

    /** This device's address on the local network, the loopback address when it has none. */
    private static InetAddress localAddress() throws IOException {
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            // Interfaces that are down or loopback are skipped, and the first site-local IPv4
            // address found (10.x, 172.16–31.x or 192.168.x) is returned.
            if (!nif.isUp() || nif.isLoopback()) {
                continue;
            }
            for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                    return address;
                }
            }
        }
        // With no such address, the QR code names the loopback address, which only this same
        // device can reach.
        return InetAddress.getLoopbackAddress();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // The loop runs until read returns -1 at the end of the stream. With a non-empty buffer,
        // read never returns 0.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void show(final String text, final Drawable code) {
        // Background threads call show, so the view is touched only on the UI thread, and with no
        // text view set the message is dropped.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (textView != null) {
                    textView.setText(text);
                    if (code != null) {
                        // Compound drawables need their bounds set by hand. The code is drawn
                        // QR_SIZE square below the text, and a null code clears any earlier one.
                        code.setBounds(0, 0, QR_SIZE, QR_SIZE);
                    }
                    textView.setCompoundDrawables(null, null, null, code);
                }
            }
        });
    }
}
