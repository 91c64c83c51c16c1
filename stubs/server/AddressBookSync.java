package server;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.engine.parser.SyncParserException;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import sync.wbxml.CommandElement;
import sync.wbxml.DeviceInfo;
import sync.wbxml.EmptyHolder;
import sync.wbxml.QueryOptions;
import sync.wbxml.RecordRef;
import sync.wbxml.SyncEncoder;
import sync.wbxml.SyncItemData;
import sync.wbxml.SyncMlCodes;
import sync.wbxml.SyncRequest;
import sync.wbxml.SyncState;
import sync.wbxml.SyncTransport;
import sync.wbxml.WbXmlParser;

/**
 * The address book's SyncML exchange (application/vnd.syncml+wbxml), as much of it as a backup and a restore of
 * contacts need. Messages are read with the app's own WBXML parser and written with its own SyncML encoder. Each user
 * has a store per database (./Address for the contacts, ./SyncAccount for their accounts): a device's Add or Replace
 * of an item the store lacks adds it (an item with the same data is the same item), its Delete removes it, and each is
 * answered with a status naming the item's server id. A refresh from the device (203) starts the store afresh; in a
 * slow sync (201: a first sync, or a device that has no contacts) the server sends the device every stored item the
 * device did not send, which the device maps to its own ids.
 */
final class AddressBookSync {

    /** The SyncML code page's element names, from token 5 on (SyncML 1.2 WBXML). */
    private static final List<String> NAMES = Arrays.asList("Add", "Alert", "Archive", "Atomic", "Chal", "Cmd", "CmdID",
            "CmdRef", "Copy", "Cred", "Data", "Delete", "Exec", "Final", "Get", "Item", "Lang", "LocName", "LocURI", "Map",
            "MapItem", "Meta", "MsgID", "MsgRef", "NoResp", "NoResults", "Put", "Replace", "RespURI", "Results", "Search",
            "Sequence", "SessionID", "SftDel", "Source", "SourceRef", "Status", "Sync", "SyncBody", "SyncHdr", "SyncML",
            "Target", "TargetRef");

    /** The encoder's command numbers (CommandElement.cmd) of the commands the device sends. */
    private static final Map<String, Integer> COMMANDS = Map.of("Alert", 1, "Sync", 2, "Delete", 3, "Replace", 4,
            "Map", 5, "Put", 6, "Get", 7, "Add", 8);

    private static final Logger QUIET = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0
                    : method.getReturnType() == boolean.class ? Boolean.FALSE : null);

    /** Each user's databases: the items by server id. */
    private final Map<String, Map<String, Map<String, byte[]>>> stores = new HashMap<>();

    private final Map<String, Session> sessions = new HashMap<>();

    private int lastId;

    /** One device's sync session: the sync mode of each database and what was sent each way. */
    private static final class Session {
        int messageId;
        final Map<String, Integer> modes = new HashMap<>();
        final Map<String, Set<String>> sentByDevice = new HashMap<>();
        final Set<String> answered = new HashSet<>();
    }

    /** One element of a message: its name, its text or opaque data and its children. */
    static final class Element {
        final String name;
        final List<Element> children = new ArrayList<>();
        byte[] data;

        Element(String name) {
            this.name = name;
        }

        Element child(String... path) {
            Element element = this;
            for (String step : path) {
                Element found = null;
                for (Element child : element.children) {
                    if (child.name.equals(step)) {
                        found = child;
                        break;
                    }
                }
                if (found == null) {
                    return null;
                }
                element = found;
            }
            return element;
        }

        String text(String... path) {
            Element element = child(path);
            return element == null || element.data == null ? null : new String(element.data);
        }

        int number(String... path) {
            String text = text(path);
            return text == null ? 0 : Integer.parseInt(text.trim());
        }
    }

    /** Reads a WBXML SyncML message into its elements with the app's parser. */
    static Element read(byte[] message) throws IOException {
        Stack<Element> open = new Stack<>();
        Element[] root = new Element[1];
        new WbXmlParser(QUIET, new SyncTransport() {
            @Override
            public EmptyHolder openWriter(int page, boolean isRoot, int token, Hashtable<Integer, WbXmlParser.Attribute2> attributes) {
                int index = token - 5;
                Element element = new Element(page == 0 && index >= 0 && index < NAMES.size() ? NAMES.get(index) : page + ":" + token);
                if (open.isEmpty()) {
                    root[0] = element;
                } else {
                    open.peek().children.add(element);
                }
                open.push(element);
                return null;
            }

            @Override
            public void setBuffer(byte[] buffer) {
                open.peek().data = buffer;
            }

            @Override
            public void appendBytes(byte[] bytes, int size) {
            }

            @Override
            public void checkRange(int page, int token) {
                open.pop();
            }

            @Override
            public boolean isSupported(String text) {
                open.peek().data = text.getBytes();
                return false;
            }
        }, SyncMlCodes.syncMlCodeBook).parse2(message, message.length);
        return root[0];
    }

    /** The answer to one message of a user's device. */
    byte[] answer(String lcid, byte[] request) throws IOException {
        try {
            return answer(lcid, read(request));
        } catch (SyncParserException e) {
            throw new IOException(e);
        }
    }

    private byte[] answer(String lcid, Element message) throws SyncParserException {
        Element header = message.child("SyncHdr");
        int messageRef = header.number("MsgID");
        Session session = sessions.computeIfAbsent(lcid + " " + header.text("SessionID"), k -> new Session());
        SyncEncoder out = new SyncEncoder(QUIET, 1 << 20);
        out.setMaxSize(1 << 20);
        DeviceInfo answerHeader = new DeviceInfo();
        answerHeader.verDtd = "1.2";
        answerHeader.verProto = "SyncML/1.2";
        answerHeader.sessionId = header.text("SessionID");
        answerHeader.msgId = ++session.messageId;
        answerHeader.target = ref(header.text("Source", "LocURI"));
        answerHeader.source = ref(header.text("Target", "LocURI"));
        out.writeHeader(answerHeader, false);
        int[] commandId = {0};
        // 212: the device is authenticated (its token was checked) for the whole session.
        out.writeCommand(status(++commandId[0], messageRef, 0, 10, session.messageId == 1 ? 212 : 200));
        List<SyncState> alerts = new ArrayList<>();
        boolean finalMessage = false;
        for (Element command : message.child("SyncBody").children) {
            Integer kind = COMMANDS.get(command.name);
            if (kind != null) {
                out.writeCommand(status(++commandId[0], messageRef, command.number("CmdID"), kind, 200));
            }
            if ("Alert".equals(command.name)) {
                String database = command.text("Item", "Target", "LocURI");
                int mode = command.number("Data");
                session.modes.put(database, mode);
                if (mode == 203) {
                    store(lcid, database).clear();
                }
                SyncState alert = new SyncState(QUIET);
                alert.revision = mode;
                alert.localChanges = ref(database);
                alert.remoteChanges = ref(database);
                alert.sourceUri = command.text("Item", "Meta", "1:5", "1:15");
                alerts.add(alert);
            } else if ("Sync".equals(command.name)) {
                receive(lcid, session, command, messageRef, out, commandId);
            } else if ("Final".equals(command.name)) {
                finalMessage = true;
            }
        }
        for (SyncState alert : alerts) {
            alert.count = ++commandId[0];
            out.writeResult(alert);
        }
        if (finalMessage) {
            for (String database : session.sentByDevice.keySet()) {
                if (session.answered.add(database)) {
                    send(lcid, session, database, out, commandId);
                }
            }
        }
        out.writeOptionalEnd(finalMessage);
        return out.toBytes();
    }

    /** Keeps the device's changes to a database and answers each with its status. */
    private void receive(String lcid, Session session, Element sync, int messageRef, SyncEncoder out, int[] commandId)
            throws SyncParserException {
        String database = sync.text("Target", "LocURI");
        Map<String, byte[]> store = store(lcid, database);
        Set<String> sent = session.sentByDevice.computeIfAbsent(database, k -> new HashSet<>());
        for (Element change : sync.children) {
            Integer kind = COMMANDS.get(change.name);
            for (Element item : change.children) {
                if (kind == null || !"Item".equals(item.name)) {
                    continue;
                }
                String deviceId = item.text("Source", "LocURI");
                String serverId = item.text("Target", "LocURI");
                int code = 200;
                if ("Delete".equals(change.name)) {
                    store.remove(serverId);
                } else {
                    byte[] data = item.child("Data") == null ? new byte[0] : item.child("Data").data;
                    if (serverId == null || !store.containsKey(serverId)) {
                        serverId = null;
                        for (Map.Entry<String, byte[]> stored : store.entrySet()) {
                            if (Arrays.equals(stored.getValue(), data)) {
                                serverId = stored.getKey();
                            }
                        }
                    }
                    if (serverId == null) {
                        serverId = String.valueOf(++lastId);
                        code = 201;
                    }
                    store.put(serverId, data);
                    sent.add(serverId);
                }
                CommandElement status = status(++commandId[0], messageRef, change.number("CmdID"), kind, code);
                status.sourceRef = deviceId;
                status.targetRef = serverId;
                out.writeCommand(status);
            }
        }
    }

    /** The server's side of a database: in a slow sync, every stored item the device did not send. */
    private void send(String lcid, Session session, String database, SyncEncoder out, int[] commandId)
            throws SyncParserException {
        Map<String, byte[]> store = store(lcid, database);
        List<String> items = new ArrayList<>();
        if (Integer.valueOf(201).equals(session.modes.get(database))) {
            for (String serverId : store.keySet()) {
                if (!session.sentByDevice.get(database).contains(serverId)) {
                    items.add(serverId);
                }
            }
        }
        QueryOptions sync = new QueryOptions();
        sync.totalCount = ++commandId[0];
        sync.to = ref(database);
        sync.from = ref(database);
        sync.maxResults = items.size();
        out.writeQuery(sync);
        for (String serverId : items) {
            SyncRequest add = new SyncRequest(8);
            add.commandId = ++commandId[0];
            add.mimeType = "./Address".equals(database) ? "text/x-vcard" : "text/plain";
            SyncItemData item = new SyncItemData();
            item.source = ref(serverId);
            item.rawData = store.get(serverId);
            add.items = new SyncItemData[] {item};
            out.writeUpdateRequest(add);
        }
        out.writeEnd();
    }

    /** The items a user's database keeps, as text. */
    List<String> items(String lcid, String database) {
        List<String> items = new ArrayList<>();
        store(lcid, database).values().forEach(data -> items.add(new String(data, StandardCharsets.UTF_8)));
        return items;
    }

    private Map<String, byte[]> store(String lcid, String database) {
        return stores.computeIfAbsent(lcid, k -> new HashMap<>()).computeIfAbsent(database, k -> new LinkedHashMap<>());
    }

    private static RecordRef ref(String key) {
        RecordRef ref = new RecordRef();
        ref.key = key;
        return ref;
    }

    private static CommandElement status(int id, int messageRef, int commandRef, int command, int code) {
        CommandElement status = new CommandElement();
        status.cmdId = id;
        status.msgRef = messageRef;
        status.cmdRef = commandRef;
        status.cmd = command;
        status.code = code;
        return status;
    }
}
