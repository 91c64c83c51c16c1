package server;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Thumbnails (salt.url): GET thumbnail/{contentToken}[?tw=W&th=H] answers the stored image itself, scaled to fit W×H
 * (its own size when none is asked for), as JPEG. A file that is not an image the JDK can decode (a video, a document)
 * has no thumbnail here: 404, and the app shows its placeholder.
 */
final class ThumbnailService implements CloudServer.Service {

    private final Vault vault;

    private final Tokens tokens;

    ThumbnailService(Vault vault, Tokens tokens) {
        this.vault = vault;
        this.tokens = tokens;
    }

    @Override
    public void handle(CloudServer.Exchange exchange) throws IOException {
        String[] segments = exchange.path().split("/");
        if (tokens.user(exchange) == null) {
            exchange.reply(401, "text/plain", "the access token is missing, unknown or expired");
            return;
        }
        Vault.File file = segments.length >= 2 && "thumbnail".equals(segments[0]) && "GET".equals(exchange.method())
                ? vault.byContentToken(segments[1]) : null;
        BufferedImage image = file == null ? null : ImageIO.read(new ByteArrayInputStream(file.bytes));
        if (image == null) {
            exchange.reply(404, "text/plain", "no thumbnail for " + exchange.path());
            return;
        }
        int width = size(exchange.query("tw"), image.getWidth());
        int height = size(exchange.query("th"), image.getHeight());
        double scale = Math.min(1.0, Math.min(width / (double) image.getWidth(), height / (double) image.getHeight()));
        BufferedImage thumbnail = new BufferedImage(Math.max(1, (int) Math.round(image.getWidth() * scale)),
                Math.max(1, (int) Math.round(image.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = thumbnail.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(image, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), null);
        graphics.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(thumbnail, "jpeg", jpeg);
        exchange.reply(200, "image/jpeg", jpeg.toByteArray());
    }

    private static int size(String asked, int own) {
        try {
            return asked == null || Integer.parseInt(asked) <= 0 ? own : Integer.parseInt(asked);
        } catch (NumberFormatException e) {
            return own;
        }
    }
}
