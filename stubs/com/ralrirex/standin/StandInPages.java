/*
 * Stand-in for the SDK's server: the plain GET side (captcha image, QR and guide images, the APK
 * download, and the HTML pages the SDK opens in web views, with the pay cashier page).
 */
package com.ralrirex.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class StandInPages {

    /** 3x5 digit glyphs, each row 3 bits (one octal digit), top row first. */
    private static final int[][] DIGITS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    private StandInPages() {
    }

    /** A PNG of the digits in text, drawn 5 pixels a dot on a light background. */
    static byte[] captchaPng(String text) {
        int scale = 5, width = (text.length() * 4 + 1) * scale, height = 7 * scale;
        boolean[][] ink = new boolean[height][width];
        for (int i = 0; i < text.length(); i++) {
            int[] glyph = DIGITS[text.charAt(i) - '0'];
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((glyph[row] >> (2 - col) & 1) == 1) {
                        fill(ink, (1 + row) * scale, (1 + i * 4 + col) * scale, scale);
                    }
                }
            }
        }
        return png(ink, 0x2255aa, 0xf0f0f0);
    }

    /** A square dot pattern derived from text, standing in for a QR code or a picture. */
    static byte[] patternPng(String text) {
        // The grid is 21 by 21 cells of 6 pixels, so the image is 126 pixels square. Each cell is
        // inked when the top bit of a linear congruential sequence, seeded by the text's hash, is
        // 1. The image therefore encodes nothing and has no finder patterns, so a QR reader cannot
        // decode it, unlike a real QR code.
        int cells = 21, scale = 6;
        boolean[][] ink = new boolean[cells * scale][cells * scale];
        long seed = text.hashCode();
        for (int r = 0; r < cells; r++) {
            for (int c = 0; c < cells; c++) {
                seed = seed * 6364136223846793005L + 1442695040888963407L;
                if ((seed >>> 63) == 1) {
                    fill(ink, r * scale, c * scale, scale);
                }
            }
        }
        return png(ink, 0x000000, 0xffffff);
    }

    private static void fill(boolean[][] ink, int top, int left, int size) {
        for (int y = top; y < top + size; y++) {
            for (int x = left; x < left + size; x++) {
                ink[y][x] = true;
            }
        }
    }

    private static byte[] png(boolean[][] ink, int fg, int bg) {
        try {
            int height = ink.length, width = ink[0].length;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
            for (boolean[] row : ink) {
                deflater.write(0);
                for (boolean dot : row) {
                    int color = dot ? fg : bg;
                    deflater.write(color >> 16);
                    deflater.write(color >> 8);
                    deflater.write(color);
                }
            }
            deflater.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream header = new DataOutputStream(ihdr);
            header.writeInt(width);
            header.writeInt(height);
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream stream = new DataOutputStream(out);
        stream.writeInt(data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        stream.write(typeBytes);
        stream.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        stream.writeInt((int) crc.getValue());
    }

    /** A small zip named like an APK, for the updater's download. */
    static byte[] apk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            // The archive holds one entry, AndroidManifest.xml, whose content is plain text. It
            // has no compiled manifest, no code and no signature, so the Android package installer
            // rejects it, unlike a real APK, and only the download step can be exercised.
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("stand-in package from the SDK's stand-in server".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    /** The cashier page for a new order: its two wallet links are what the pay WebView follows. */
    static String cashier(StandInApi.Order o) {
        String id = esc(o.orderId);
        return html("收银台", "<p>订单号：" + id + "</p><p>商品：" + esc(o.product) + "</p><p>金额：" + esc(o.amount) + " 元</p>"
                + "<p><a href=\"alipays://platformapi/startapp?saId=10000007&amp;order_id=" + id + "\">支付宝支付</a></p>"
                + "<p><a href=\"weixin://wap/pay?order_id=" + id + "\">微信支付</a></p>");
    }

    /** Pages opened in web views; null for an unknown path. */
    static String page(String path, String user, java.util.Map<String, String> query) {
        String who = user == null ? "<p>未登录</p>" : "<p>账号：" + esc(user) + "</p>";
        if (path.equals("/error_page/agreement.html")) {
            return html("用户协议", "<p>使用本游戏服务即表示同意本协议。</p>");
        } else if (path.equals("/error_page/privacy.html")) {
            return html("隐私政策", "<p>我们仅为登录、支付和防沉迷收集必要的设备信息。</p>");
        } else if (path.startsWith("/game_gift/card/list/")) {
            return html("礼包中心", who + "<p>游戏 " + esc(path.substring(path.lastIndexOf('/') + 1)) + " 暂无可领取的礼包。</p>");
        } else if (path.startsWith("/red_bag/")) {
            com.google.gson.JsonObject call = new com.google.gson.JsonObject();
            call.addProperty("uri", "/user/red_bag/get_red_bag_api");
            call.addProperty("show", "1");
            call.addProperty("red_bag_lv", "1");
            call.addProperty("money", "");
            call.addProperty("red_bag_name", "新手红包");
            call.addProperty("level", query.containsKey("level") ? query.get("level") : "1");
            call.addProperty("role_id", query.containsKey("role_id") ? query.get("role_id") : "");
            call.addProperty("game_id", query.containsKey("game_id") ? query.get("game_id") : "");
            return html("红包", who + "<button onclick=\"swl350.openRedPacket(JSON.stringify(" + esc(call.toString())
                    + "))\">领取新手红包</button>");
        } else if (path.startsWith("/strategy/")) {
            return html("攻略", who + "<p>新手攻略：完成主线任务可快速升级。</p>");
        } else if (path.startsWith("/minigame/")) {
            return html("小游戏", who + "<p>小游戏加载中。</p>");
        } else if (path.startsWith("/kefu/")) {
            return html("在线客服", who + "<p>请描述您遇到的问题。</p>");
        } else if (path.startsWith("/popup/")) {
            return html("资源馆", who + "<p>暂无资源。</p>");
        }
        return null;
    }
}
