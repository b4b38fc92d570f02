/*
 * Backend stand-in: the scanned answer slice that marking screens show and the page of a question's
 * standard answer. There are no scans here, so the stand-in draws one with the JDK (a white sheet
 * with ruled lines); both are served as files.
 */
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Sheet {

    static final int WIDTH = 320;
    static final int HEIGHT = 160;
    private static final String NAME = "answer-sheet.png";

    private Sheet() {
    }

    /** The address of the slice, drawn into the files on first use. */
    static String url() {
        if (!Store.files().containsKey(NAME)) {
            BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, WIDTH, HEIGHT);
            g.setColor(Color.LIGHT_GRAY);
            for (int y = 20; y < HEIGHT; y += 20) g.drawLine(10, y, WIDTH - 10, y);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Store.putFile(NAME, "image/png", out.toByteArray());
        }
        return "https://api.service.example/files/" + NAME;
    }

    /** The address of the standard answer page of a question (the app appends "&show_stem=..."). */
    static String answer(Object question, Object fullScore, Object answer) {
        String name = "answer-" + Integer.toHexString(String.valueOf(question).hashCode()) + ".html";
        String html = "<html><body><h3>" + question + "（" + fullScore + "分）</h3><p>"
                + (answer == null || "".equals(answer) ? "" : answer) + "</p></body></html>";
        byte[] bytes = html.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        Store.putFile(name, "text/html; charset=UTF-8", bytes);
        return "https://api.service.example/files/" + name + "?question=" + java.net.URLEncoder.encode(String.valueOf(question), java.nio.charset.StandardCharsets.UTF_8);
    }
}
