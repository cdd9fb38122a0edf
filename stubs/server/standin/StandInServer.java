/*
 * Stand-in for the app's server, which cannot be had here: a small HTTP server on loopback that
 * answers the pages RESTInteraction posts to with the XML replies the app's parsers read, and
 * serves the sample files. It works from its data folder (data/data.xml and data/files), keeping
 * new accounts and changed passwords in memory. Tests start it on a free port; the README's start
 * command starts it where API_BASE_URL points.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StandInServer {
    /** The LogData of each crash report received. */
    public final List<String> logs = Collections.synchronizedList(new ArrayList<String>());

    private final File dir;
    private final Document data;
    private final HttpServer server;

    public StandInServer(File dir, int port) throws Exception {
        this.dir = dir;
        data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dir, "data.xml"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** An XML reply: its HTTP status, StatusCode, Message and the page's own elements. */
    private static class Reply {
        final int http, code;
        final String message, body;

        Reply(int http, int code, String message, String body) {
            this.http = http;
            this.code = code;
            this.message = message;
            this.body = body;
        }
    }

    private static Reply ok(String message, String body) {
        return new Reply(200, 1, message, body);
    }

    private static Reply refuse(String message) {
        return new Reply(200, -1, message, "");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring(1);
        if (exchange.getRequestMethod().equals("GET")) {
            sendFile(exchange, new File(dir, page), 0);
            return;
        }
        Map<String, String> form = readForm(exchange.getRequestBody());
        Reply reply = page.equals("downloadRequest.aspx") ? download(exchange, form) : answer(page, form);
        if (reply == null)
            return;
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Response>" + el("StatusCode", "" + reply.code)
                + el("Message", reply.message) + reply.body + "</Response>";
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(reply.http, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply answer(String page, Map<String, String> form) {
        Element account = account(form);
        Element product = find("Product", "ID", form.get("ContentID"));
        String type = form.get("ContentTypeID");
        StringBuilder body = new StringBuilder();
        switch (page) {
        case "login.aspx":
            if (account == null)
                return refuse("Invalid username or password.");
            Element country = find("Country", "ID", account.getAttribute("CountryID"));
            return ok("Welcome " + account.getAttribute("FirstName") + ".",
                    el("UserID", account.getAttribute("UserID")) + el("FirstName", account.getAttribute("FirstName"))
                            + el("CountryID", account.getAttribute("CountryID"))
                            + el("CountryName", country == null ? "" : country.getAttribute("Name"))
                            + el("ContentTypeID", libraryType(account)) + el("LanguageCode", account.getAttribute("LanguageCode")));
        case "registration.aspx":
            if (find("Account", "Email", form.get("Email")) != null)
                return refuse("This email is already registered.");
            Element created = data.createElement("Account");
            created.setAttribute("UserID", "" + (elements("Account").size() + 1));
            created.setAttribute("Email", form.get("Email"));
            created.setAttribute("Password", form.get("Password"));
            created.setAttribute("FirstName", form.get("Firstname"));
            created.setAttribute("CountryID", form.get("CountryID"));
            created.setAttribute("LanguageCode", form.get("LanguageCode"));
            created.setAttribute("Purchases", "");
            data.getDocumentElement().appendChild(created);
            return ok("Registration successful.", "");
        case "RecoverPassword.aspx":
            if (find("Account", "Email", form.get("Email")) == null)
                return refuse("No account uses this email.");
            return ok("Your password has been sent to " + form.get("Email") + ".", "");
        case "ChangePassword.aspx":
            Element named = find("Account", "Email", form.get("Username"));
            if (named == null || !named.getAttribute("Password").equals(form.get("OldPassword")))
                return refuse("The old password is wrong.");
            named.setAttribute("Password", form.get("NewPassword"));
            return ok("Your password has been changed.", "");
        case "CheckUpdates.aspx":
            return ok("The application is up to date.", "");
        case "ResetDownload.aspx":
        case "RegisterDevice.aspx":
        case "PreDownloadVerify.aspx":
        case "download.aspx":
            return owns(account, product) ? ok("OK", "") : refuse("You have not bought this item.");
        case "Log.aspx":
            logs.add(form.get("LogData"));
            return ok("Thank you for the report.", "");
        case "registrationRequest.aspx":
            for (Element c : elements("Country"))
                body.append("<Country>").append(el("ID", c.getAttribute("ID"))).append(el("Name", c.getAttribute("Name")))
                        .append("</Country>");
            return ok("OK", body.toString());
        case "languages.aspx":
            for (Element l : elements("Language"))
                body.append("<Language>").append(el("Code", l.getAttribute("Code"))).append(el("Name", l.getAttribute("Name")))
                        .append(el("FlagURL", baseUrl() + "files/" + l.getAttribute("Flag")))
                        .append(el("IsDefault", l.getAttribute("IsDefault"))).append("</Language>");
            return ok("OK", body.toString());
        case "translate.aspx":
            Element language = find("Language", "Code", form.get("LanguageCode"));
            if (language == null)
                return refuse("No translation for this language.");
            return ok("OK", el("Translation", language.getTextContent()));
        case "category.aspx":
            for (Element c : elements("Category")) {
                if (c.getAttribute("ContentTypeID").equals(type)) {
                    int count = 0;
                    for (Element p : elements("Product"))
                        if (p.getAttribute("CategoryID").equals(c.getAttribute("ID")))
                            count++;
                    body.append("<Category>").append(el("ID", c.getAttribute("ID"))).append(el("Title", c.getAttribute("Title")))
                            .append(el("ProductsCount", "" + count)).append("</Category>");
                }
            }
            return ok("OK", body.toString());
        case "PopularItems.aspx":
        case "showcase.aspx":
        case "mypurchases.aspx":
            if (page.equals("mypurchases.aspx") && account == null)
                return refuse("Invalid username or password.");
            for (Element p : elements("Product")) {
                boolean listed = page.equals("PopularItems.aspx") ? p.getAttribute("Popular").equals("1")
                        : page.equals("showcase.aspx") ? p.getAttribute("CategoryID").equals(form.get("CategoryID"))
                        : owns(account, p);
                if (listed && p.getAttribute("ContentTypeID").equals(type))
                    body.append(product(p));
            }
            return ok("OK", body.toString());
        case "showcasedetail.aspx":
            return product == null ? refuse("Unknown item.") : ok("OK", product(product));
        default:
            return new Reply(404, -1, "Unknown page.", "");
        }
    }

    /** downloadRequest.aspx: the asked file from SkipBytes on, or a refusal. */
    private Reply download(HttpExchange exchange, Map<String, String> form) throws IOException {
        Element product = find("Product", "ID", form.get("ContentID"));
        if (product == null)
            return new Reply(404, -1, "Unknown item.", "");
        String kind = form.get("DownloadType");
        if (!kind.equals("preview") && !owns(account(form), product))
            return new Reply(403, -1, "You have not bought this item.", "");
        sendFile(exchange, new File(dir, "files/" + kind + "/" + product.getAttribute("FileName")),
                Long.parseLong(form.get("SkipBytes")));
        return null;
    }

    private void sendFile(HttpExchange exchange, File file, long skip) throws IOException {
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            byte[] bytes = new byte[(int) (in.length() - skip)];
            in.seek(skip);
            in.readFully(bytes);
            exchange.sendResponseHeaders(200, bytes.length);
            out.write(bytes);
        }
    }

    private String product(Element p) {
        String files = baseUrl() + "files/";
        String previewFile = p.getAttribute("ContentTypeID").equals("2")
                ? el("PreviewFile", files + "preview/" + p.getAttribute("FileName")) : "";
        return "<Product>" + el("ID", p.getAttribute("ID")) + el("Title", p.getAttribute("Title"))
                + el("ImageURL", files + p.getAttribute("Image")) + el("Description", p.getTextContent())
                + el("FileName", p.getAttribute("FileName")) + previewFile + el("Price", p.getAttribute("Price"))
                + el("StoreURL", p.getAttribute("StoreURL")) + "</Product>";
    }

    /** The account the form names (UserName or Username) if its Password matches, else null. */
    private Element account(Map<String, String> form) {
        String user = form.containsKey("UserName") ? form.get("UserName") : form.get("Username");
        Element account = find("Account", "Email", user);
        return account != null && account.getAttribute("Password").equals(form.get("Password")) ? account : null;
    }

    private static boolean owns(Element account, Element product) {
        return account != null && product != null
                && Arrays.asList(account.getAttribute("Purchases").split(" ")).contains(product.getAttribute("ID"));
    }

    /** The library an account owns: "1" books, "2" videos, "0" none. */
    private String libraryType(Element account) {
        String type = "0";
        for (Element p : elements("Product"))
            if (owns(account, p) && !type.equals("1"))
                type = p.getAttribute("ContentTypeID");
        return type;
    }

    private List<Element> elements(String tag) {
        NodeList nodes = data.getElementsByTagName(tag);
        List<Element> list = new ArrayList<Element>();
        for (int i = 0; i < nodes.getLength(); i++)
            list.add((Element) nodes.item(i));
        return list;
    }

    private Element find(String tag, String attribute, String value) {
        for (Element e : elements(tag))
            if (e.getAttribute(attribute).equals(value))
                return e;
        return null;
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].length() > 0)
                form.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        return form;
    }

    private static String el(String name, String text) {
        return "<" + name + ">" + (text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                + "</" + name + ">";
    }
}
