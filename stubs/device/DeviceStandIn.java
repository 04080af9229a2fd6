/*
 * Stand-in for the device, the multi-room audio/video system that the app controls; no device can
 * be had here. It listens on TCP port 5524 at 127.0.0.1 and at each room's own loopback address,
 * keeps each room's power, source, volume, mute and last action, draws its display by sending text,
 * and prints every command it receives. Packets as in shared/design.md.
 *
 * Run: java stubs/device/DeviceStandIn.java "Main Room" Kitchen@127.0.0.2 Office
 */
package device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceStandIn {

    public static final int PORT = 5524;
    static final String MAIN_ADDRESS = "127.0.0.1";
    static final String[] SCENES = { "All on", "All off" };

    public static class Room {
        public final int number;
        public final String name;
        /** The room's own address, or null when it is reached through the main address. */
        public final String address;
        public volatile boolean power;
        public volatile int source;
        public volatile int volume = 30;
        public volatile boolean muted;
        public volatile String lastAction = "";

        Room(int number, String name, String address) {
            this.number = number;
            this.name = name;
            this.address = address;
        }
    }

    public final List<Room> rooms = new ArrayList<Room>();
    /** Every command received, as {room, opcode, param1, param2}. */
    public final List<int[]> commands = Collections.synchronizedList(new ArrayList<int[]>());
    private final List<ServerSocket> servers = new CopyOnWriteArrayList<ServerSocket>();
    private final List<Link> links = new CopyOnWriteArrayList<Link>();
    private Thread keepAlive;

    /** Each argument is a room name, with "@address" when the room has its own address. */
    public DeviceStandIn(String... roomArgs) {
        for (String arg : roomArgs) {
            String[] parts = arg.split("@", 2);
            rooms.add(new Room(rooms.size() + 1, parts[0], parts.length > 1 ? parts[1] : null));
        }
    }

    public static void main(String[] args) throws Exception {
        DeviceStandIn device = new DeviceStandIn(args.length > 0 ? args : new String[] { "Main Room" });
        device.start();
        System.out.println("Device stand-in listening on port " + PORT);
        Thread.currentThread().join();
    }

    public Room room(String name) {
        for (Room room : rooms) {
            if (room.name.equals(name)) {
                return room;
            }
        }
        return null;
    }

    public boolean received(int opcode, int param1) {
        synchronized (commands) {
            for (int[] command : commands) {
                if (command[1] == opcode && command[2] == param1) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized void start() throws IOException {
        listen(MAIN_ADDRESS);
        for (Room room : rooms) {
            if (room.address != null) {
                listen(room.address);
            }
        }
        keepAlive = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    Thread.sleep(2000);
                    for (Link link : links) {
                        link.write(new byte[] { '!' });
                    }
                }
            } catch (InterruptedException e) {
                // stopped
            }
        }, "DeviceStandIn keep-alive");
        keepAlive.setDaemon(true);
        keepAlive.start();
    }

    public synchronized void stop() {
        if (keepAlive != null) {
            keepAlive.interrupt();
        }
        for (ServerSocket server : servers) {
            closeQuietly(server);
        }
        servers.clear();
        for (Link link : links) {
            closeQuietly(link.socket);
        }
        links.clear();
    }

    private void listen(String address) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(address), PORT));
        servers.add(server);
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Link link = new Link(server.accept(), address);
                    links.add(link);
                    link.write(new byte[] { '!' });
                    Thread reader = new Thread(link::run, "DeviceStandIn link " + address);
                    reader.setDaemon(true);
                    reader.start();
                }
            } catch (IOException e) {
                // server closed
            }
        }, "DeviceStandIn " + address);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            // already closed
        }
    }

    static String sourceName(int source) {
        switch (source) {
        case 0: return "TV";
        case 3: return "Video";
        case 7: return "Server";
        case 17: return "Tuner";
        case 20: return "DVD";
        case 21: return "Aux2";
        case 22: return "Aux3";
        default: return "Source " + source;
        }
    }

    static String menuName(int opcode) {
        switch (opcode) {
        case 5: return "Timer menu";
        case 6: return "Setup menu";
        case 7: return "Amp menu";
        case 9: return "Source menu";
        case 28: return "Local menu";
        case 31: return "Source menu";
        default: return "Command " + opcode;
        }
    }

    /** One app connection; its room is the one it selected, or the room whose address it reached. */
    class Link {
        final Socket socket;
        final String address;
        Room room;

        Link(Socket socket, String address) {
            this.socket = socket;
            this.address = address;
            Room own = ownRoom();
            this.room = own != null ? own : rooms.get(0);
        }

        Room ownRoom() {
            for (Room r : rooms) {
                if (address.equals(r.address)) {
                    return r;
                }
            }
            return null;
        }

        void run() {
            StringBuilder hex = null;
            try {
                InputStream in = socket.getInputStream();
                for (int c; (c = in.read()) != -1; ) {
                    if (c == 0x02) {
                        hex = new StringBuilder();
                    } else if (c == 0x03 && hex != null) {
                        byte[] frame = decode(hex.toString());
                        hex = null;
                        if (frame != null) {
                            handle(frame);
                        }
                    } else if (hex != null && Character.digit(c, 16) >= 0) {
                        hex.append((char) c);
                    }
                }
            } catch (IOException e) {
                // link closed
            }
            links.remove(this);
            closeQuietly(socket);
        }

        /** The packet without its checksum byte, or null when the checksum is wrong. */
        byte[] decode(String hex) {
            if (hex.length() < 2 || hex.length() % 2 != 0) {
                return null;
            }
            byte[] bytes = new byte[hex.length() / 2];
            byte checksum = 0;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                checksum ^= bytes[i];
            }
            return checksum == 0 ? java.util.Arrays.copyOf(bytes, bytes.length - 1) : null;
        }

        void handle(byte[] p) {
            if (p.length < 6 || p[2] != 8) {
                return;
            }
            int opcode = p[3] & 0xFF;
            int param1 = p[4];
            int param2 = p[5] & 0xFF;
            commands.add(new int[] { room.number, opcode, param1, param2 });
            System.out.println(address + " room " + room.number + " (" + room.name + "): command " + opcode
                    + " param1 " + param1 + " param2 " + param2);

            switch (opcode) {
            case 10: // refresh display
                redraw();
                return;
            case 11: // refresh room list
                sendRoomList();
                return;
            case 13: // select room
            case 19: // select room by name
                if (param1 >= 1 && param1 <= rooms.size()) {
                    room = rooms.get(param1 - 1);
                }
                break;
            case 21: // select slave
                Room own = ownRoom();
                if (own != null) {
                    room = own;
                }
                break;
            case 32: // recall scene
                for (Room r : rooms) {
                    r.power = param1 == 0;
                    r.lastAction = SCENES[param1 == 0 ? 0 : 1];
                    send(r.number, 4, r.power ? 1 : 0);
                }
                send(room.number, 12, room.number - 1);
                return;
            case 12: // set power
                room.power = param1 != 0;
                room.lastAction = room.power ? "Power on" : "Power off";
                break;
            case 0: // RC button
                if (param1 == 13) {
                    room.muted = !room.muted;
                    room.lastAction = "Mute";
                } else {
                    room.lastAction = "Button " + param1;
                }
                break;
            case 1: // source
                room.source = param1;
                room.lastAction = sourceName(param1);
                break;
            case 2: // jog wheel
                room.volume = Math.max(0, Math.min(99, room.volume + param1));
                room.muted = false;
                room.lastAction = "Volume " + (param1 > 0 ? "+" : "") + param1;
                break;
            case 3: // softkey
                room.lastAction = "Softkey " + param1;
                break;
            default:
                room.lastAction = menuName(opcode);
                break;
            }
            send(room.number, 4, room.power ? 1 : 0);
            redraw();
        }

        void sendRoomList() {
            send(room.number, 0);
            for (Room r : rooms) {
                byte[] ip = new byte[4];
                if (r.address != null) {
                    try {
                        ip = InetAddress.getByName(r.address).getAddress();
                    } catch (IOException e) {
                        // stays 0.0.0.0
                    }
                }
                byte[] name = r.name.getBytes(StandardCharsets.ISO_8859_1);
                byte[] args = new byte[5 + name.length];
                args[0] = (byte) r.number;
                System.arraycopy(ip, 0, args, 1, 4);
                System.arraycopy(name, 0, args, 5, name.length);
                send(room.number, 1, args);
            }
            send(room.number, 6);
            for (int i = 0; i < SCENES.length; i++) {
                byte[] name = SCENES[i].getBytes(StandardCharsets.ISO_8859_1);
                byte[] args = new byte[1 + name.length];
                args[0] = (byte) i;
                System.arraycopy(name, 0, args, 1, name.length);
                send(room.number, 7, args);
            }
            send(room.number, 12, room.number - 1);
        }

        /** Clears the display and, while the room is on, writes its four lines. */
        void redraw() {
            send(room.number, 5);
            if (!room.power) {
                return;
            }
            String[] lines = { room.name, sourceName(room.source), room.muted ? "Muted" : "Volume " + room.volume,
                    room.lastAction };
            for (int i = 0; i < lines.length; i++) {
                byte[] text = lines[i].getBytes(StandardCharsets.ISO_8859_1);
                byte[] args = new byte[4 + text.length];
                args[0] = 0;
                args[1] = (byte) (10 + 30 * i);
                args[2] = (byte) 240;
                args[3] = 4; // centred
                System.arraycopy(text, 0, args, 4, text.length);
                send(room.number, 2, args);
            }
        }

        void send(int roomNumber, int command, int arg) {
            send(roomNumber, command, new byte[] { (byte) arg });
        }

        void send(int roomNumber, int command, byte... args) {
            byte[] packet = new byte[4 + args.length];
            packet[0] = 0x20;
            packet[1] = (byte) roomNumber;
            packet[2] = 9;
            packet[3] = (byte) command;
            System.arraycopy(args, 0, packet, 4, args.length);
            StringBuilder frame = new StringBuilder().append((char) 0x02);
            byte checksum = 0;
            for (byte b : packet) {
                frame.append(String.format("%02X", b & 0xFF));
                checksum ^= b;
            }
            frame.append(String.format("%02X", checksum & 0xFF)).append((char) 0x03);
            write(frame.toString().getBytes(StandardCharsets.US_ASCII));
        }

        synchronized void write(byte[] bytes) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                links.remove(this);
                closeQuietly(socket);
            }
        }
    }
}
