// Placeholder art for the buttons that show only an image: one rounded shape in one colour with a word on it,
// drawn from the machine's DejaVu font and written as a small indexed PNG into src/main/res/drawable.
// Run from the project's top folder: java build/PlaceholderArt.java [folder, src/main/res/drawable unless given]
import java.awt.*;
import java.awt.image.*;
import java.io.File;
import javax.imageio.ImageIO;

public class PlaceholderArt {
    // name, width x height in px (mdpi, so dp), shape colour, word colour, word ("|" breaks a line; none on a notification icon)
    static final String[] ART = {
        "sync_default 32x32 2E7D32 FFFFFF Sync",            // routes: sync, nothing waits to be sent
        "sync_has_unsynced 32x32 FFB300 000000 Send",       // routes: sync while readouts wait to be sent
        "filter_list_white 32x32 FFFFFF 000000 Filter",     // meters: filter (the code tints it green while a filter is on)
        "read_meter_on 48x32 1565C0 FFFFFF Read",           // readout: read the meter
        "read_meter_off 48x32 BDBDBD 212121 No|read",       // readout: read button disabled
        "scan_barcode_on 48x32 00796B FFFFFF Scan",         // readout and key dialog: scan a barcode
        "scan_barcode_off 48x32 BDBDBD 212121 No|scan",     // scan button disabled
        "signature_sign 48x32 6D4C41 FFFFFF Sign",          // readout: sign the readout
        "signature_remove 48x32 AD1457 FFFFFF Remove",      // readout: remove the signature
        "zoom_in 48x48 00695C FFFFFF Zoom|+",               // map: zoom in
        "zoom_out 48x48 4E342E FFFFFF Zoom|\u2212",         // map: zoom out
        "navigation_point_off 48x48 616161 FFFFFF Locate",  // map: location tracking off
        "navigation_point_on 48x48 1565C0 FFFFFF Follow",   // map: following the position
        "navigation_compass 48x48 6A1B9A FFFFFF Heading",   // map: following position and heading
        "north 48x48 283593 FFFFFF North",                  // map: not rotated
        "compass 48x48 C2185B FFFFFF Turned",               // map: rotated
        "map_menu 48x48 37474F FFFFFF Menu",                // map: menu button
        "baseline_location_on_24 48x32 C62828 FFFFFF GPS",  // detail: get the meter's location
        "photo_add 48x32 FB8C00 000000 Photo",              // detail: take a photo
        "photo_delete 48x24 C62828 FFFFFF Delete",          // photo viewer: delete the photo
        "photo_synced 48x24 2E7D32 FFFFFF Synced",          // photo viewer: the photo is on the server
        "login_back 48x32 455A64 FFFFFF Back",              // login form: back (closes the app)
        "login_help 48x32 1565C0 FFFFFF Help",              // login form: Azure AD help
        "arrow_down_black 48x24 1565C0 FFFFFF Open",        // filter card: open (while closed)
        "arrow_up_black 48x24 616161 FFFFFF Close",         // filter card: close (while open)
        "sirt_config 48x24 455A64 FFFFFF Config",           // SIRT settings row: configure the SIRT
        "sirt_connected 32x32 2E7D32 FFFFFF On",            // SIRT status: connected
        "sirt_half_connected 32x32 FFB300 000000 1/2",      // SIRT status: one of two connected
        "sirt_disconnected 32x32 C62828 FFFFFF Off",        // SIRT status: not connected
        "sirt_disconnected_grey 32x32 9E9E9E 000000 Off",   // SIRT status: not connected, grey style
        "settings_icon_sync 24x24 2E7D32 2E7D32",           // notification: login and sync work
        "settings_icon_email 24x24 1565C0 1565C0",          // notification: sending the test e-mail
        "norvovia_notification_small 24x24 6A1B9A 6A1B9A",  // notification: reading all meters
    };
    static final int LEVELS = 8; // shades between shape and word colour, and of the shape's edge

    public static void main(String[] args) throws Exception {
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed-Bold.ttf"));
        for (String row : ART) {
            String[] f = row.split(" ", 5);
            int w = Integer.parseInt(f[1].split("x")[0]), h = Integer.parseInt(f[1].split("x")[1]);
            String[] lines = f.length > 4 ? f[4].split("\\|") : new String[0];
            // coverage masks of the shape and of the word, antialiased
            BufferedImage shape = mask(w, h), word = mask(w, h);
            Graphics2D g = shape.createGraphics();
            hints(g);
            g.fill(new java.awt.geom.RoundRectangle2D.Float(0, 0, w, h, 10, 10));
            g = word.createGraphics();
            hints(g);
            float size = Math.min(15f, (h - 4f) / lines.length * 0.85f);
            for (String line : lines) {
                while (g.getFontMetrics(font.deriveFont(size)).stringWidth(line) > w - 6) size -= 0.5f;
            }
            g.setFont(font.deriveFont(size));
            FontMetrics m = g.getFontMetrics();
            float lineHeight = m.getAscent() - m.getDescent() + 3, top = (h - lineHeight * lines.length + 3) / 2f;
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], (w - m.stringWidth(lines[i])) / 2f, top + i * lineHeight + m.getAscent() - m.getDescent());
            }
            // palette: edge shades of the shape colour (transparent to opaque), then shape to word colour
            int bg = Integer.parseInt(f[2], 16), fg = Integer.parseInt(f[3], 16);
            byte[] r = new byte[2 * LEVELS], gr = new byte[2 * LEVELS], b = new byte[2 * LEVELS], a = new byte[2 * LEVELS];
            for (int i = 0; i < LEVELS; i++) {
                set(r, gr, b, a, i, bg, bg, 0, 255 * i / (LEVELS - 1));
                set(r, gr, b, a, LEVELS + i, bg, fg, i / (LEVELS - 1f), 255);
            }
            BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_INDEXED, new IndexColorModel(4, 2 * LEVELS, r, gr, b, a));
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int s = level(shape, x, y), t = level(word, x, y);
                    out.getRaster().setSample(x, y, 0, s < LEVELS - 1 ? s : LEVELS + t);
                }
            }
            ImageIO.write(out, "png", new File(args.length > 0 ? args[0] : "src/main/res/drawable", f[0] + ".png"));
        }
    }

    static BufferedImage mask(int w, int h) {
        return new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
    }

    static void hints(Graphics2D g) {
        g.setColor(Color.WHITE);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }

    static int level(BufferedImage mask, int x, int y) {
        return Math.round(mask.getRaster().getSample(x, y, 0) * (LEVELS - 1) / 255f);
    }

    static void set(byte[] r, byte[] g, byte[] b, byte[] a, int i, int from, int to, float t, int alpha) {
        r[i] = (byte) mix(from >> 16, to >> 16, t);
        g[i] = (byte) mix(from >> 8, to >> 8, t);
        b[i] = (byte) mix(from, to, t);
        a[i] = (byte) alpha;
    }

    static int mix(int from, int to, float t) {
        return Math.round((from & 255) * (1 - t) + (to & 255) * t);
    }
}
