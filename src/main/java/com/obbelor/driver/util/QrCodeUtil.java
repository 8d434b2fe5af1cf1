/*
 * Builds QR code bitmaps with ZXing. Each public create method forwards to encodeQrCode with UTF-8
 * and error correction H, and they differ in margin, colours, a centre logo, or an image that
 * recolours the dark modules. encodeQrCode encodes the text to a BitMatrix and paints each cell
 * into an ARGB pixel array. When a logo is given, it passes the bitmap to overlayBitmap, which
 * draws the logo scaled about the centre. Empty content, a non-positive size and any exception all
 * give null.
 */
package com.obbelor.driver.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.WriterException;

import java.util.Hashtable;

/**
 *将生成二维码的相关代码抽象成工具类。
 */

public class QrCodeUtil {


    /**
     * 创建一个简单的二维码，宽高自行设置，即传入一个需要显示的内容，即可生成
     * @param content
     * @param size
     * @return
     */
    @Nullable
    public static Bitmap createQrCode(@Nullable String content, int size) {
        // Margin "0" asks ZXing for no quiet zone, while the other creators pass "4".
        return encodeQrCode(content, size, "UTF-8",
                "H", "0", Color.BLACK, Color.WHITE, null, null, 0);
    }


    /**
     * 创建带颜色的，传入前/背景色
     * @param content
     * @param size
     * @param foreground
     * @param background
     * @return
     */
    @Nullable
    public static Bitmap createColoredQrCode(@Nullable String content, int size, @ColorInt int foreground, @ColorInt int background) {
        return encodeQrCode(content, size, "UTF-8",
                "H", "4", foreground, background, null, null, 0);
    }


    /**
     * 创建带logo的二维码，这里只放一个logo 并且要指定logo的大小
     * @param content
     * @param size
     * @param logo
     * @param ratio
     * @return
     */
    @Nullable
    public static Bitmap createQrCodeWithLogo(String content, int size, @Nullable Bitmap logo, float ratio) {
        // ratio is the share of the code's width and height the logo may cover. Outside 0..1,
        // overlayBitmap uses 0.2.
        return encodeQrCode(content, size, "UTF-8",
                "H","4" , Color.BLACK, Color.WHITE, null, logo,  ratio);
    }

    /**
     * 创建一个带图标的二维码 这里的图标将会直接替换二维码中的像素点，
     * 所以需要先将替换内容缩放到生成的二维码这么大，
     * 不然像素点不能被完全替换
     *
     * @param content
     * @param size
     * @param icon
     * @return
     */
    @Nullable
    public static Bitmap createQrCodeWithCenterImage(String content, int size, Bitmap icon) {
        // The icon is stretched to size×size, and only its pixels under dark modules are kept. The
        // image shows through the code pattern rather than lying on top of it.
        return encodeQrCode(content, size, "UTF-8",
                "H", "4", Color.BLACK, Color.WHITE, icon, null, 0);
    }

    /**
     * 核心方法，生成二维码（一般情况下不需要自己调用） 需要指定一切参数：包括二维码是否有logo、
     * logo的大小、二维码的容错率、字符集等等
     *
     * @param content
     * @param size
     * @param characterSet
     * @param errorCorrectionLevel
     * @param margin
     * @param qrColor
     * @param backColor
     * @param icon
     * @param logo
     * @param logoSize
     * @return
     */
    @Nullable
    public static Bitmap encodeQrCode(@Nullable String content,
                                      int size,
                                      @Nullable String characterSet,
                                      @Nullable String errorCorrectionLevel,
                                      @Nullable String margin,
                                      @ColorInt int qrColor,
                                      @ColorInt int backColor,
                                      @Nullable Bitmap icon,
                                      @Nullable Bitmap logo,
                                      float logoSize) {

        //检查传入内容合法性
        if (TextUtils.isEmpty(content)) return null;
        // Both checks return before anything is allocated. size serves as both width and height,
        // so the result is square.
        if (size <= 0) return null;

        try {
            //指定生成二维码的一些规则、参数等等
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            if (!TextUtils.isEmpty(characterSet))
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            if (!TextUtils.isEmpty(errorCorrectionLevel)) {
                // ZXing accepts the level by its name, such as "H". Level H tolerates about 30%
                // damage, which leaves room for a centre logo.
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            }
            if (!TextUtils.isEmpty(margin))
                hints.put(EncodeHintType.MARGIN, margin);

            //生成二维码的像素点矩阵
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);

            //将需要替换二维码像素点的图片拉伸占满整个二维码
            if (icon != null) {
                // Unfiltered scaling keeps hard edges. The icon must match size exactly because
                // getPixel is read at every (x, y) of the code.
                icon = Bitmap.createScaledBitmap(icon, size, size, false);
            }

            // This is a row-major buffer: pixel (x, y) sits at index y*size + x, matching
            // setPixels with stride size. Example: with size 300, pixel (5, 2) is index 605.
            int[] pixels = new int[size * size];

            //设置二维码像素点颜色
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {

                        if (icon != null) {
                            //使用图标像素点颜色替换二维码像素点颜色
                            pixels[y * size + x] = icon.getPixel(x, y);
                        } else {
                            pixels[y * size + x] = qrColor;
                        }

                    } else {
                        // Light modules and the quiet zone take backColor even when an icon is
                        // supplied.
                        pixels[y * size + x] = backColor;
                    }
                }
            }

            //生成二维码bitmap
            Bitmap qrCodeBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            qrCodeBitmap.setPixels(pixels, 0, size, 0, 0, size, size);

            //如果需要logo的话，就直接盖在二维码上面就行
            if (logo != null) {

                //在二维码上面盖一个logo
                qrCodeBitmap = overlayBitmap(qrCodeBitmap, logo, logoSize);
            }


            return qrCodeBitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is reached only after an exception, so callers get null here as well as for invalid
        // input.
        return null;
    }

    /**
     * 在二维码上面盖一张图片，图片大小需要自己指定
     * @param qrBitmap
     * @param effectBitmap
     * @param effectRatio
     * @return
     */
    @Nullable
    public static Bitmap overlayBitmap(@Nullable Bitmap qrBitmap, @Nullable Bitmap effectBitmap, float effectRatio) {
        if (qrBitmap == null) return null;
        // A missing logo is not an error, and the code image is returned as it is.
        if (effectBitmap == null) return qrBitmap;


        //效果图标在二维码中最大可以站的比例大小
        if (effectRatio < 0 || effectRatio > 1) {
            // Example: 0.2 on a 500-pixel code makes the logo span 100×100 pixels, whatever its
            // own proportions.
            effectRatio = 0.2f;//默认二维码中间20%的位置用来放图标
        }

        int width = qrBitmap.getWidth();
        int height = qrBitmap.getHeight();
        int effectWidth = effectBitmap.getWidth();
        int effectHeight = effectBitmap.getHeight();

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);

        //先将二维码绘制进去
        canvas.drawBitmap(qrBitmap, 0, 0, null);

        int centerX = width / 2;
        int centerY = height / 2;

        // Separate x and y factors stretch the logo into a square box. Example: a 200×100 logo at
        // ratio 0.2 on 500 pixels gets scaleX 0.5 and scaleY 1.0.
        float scaleX = width * effectRatio / effectWidth;
        float scaleY = height * effectRatio / effectHeight;

        //缩放一定比例
        canvas.scale(scaleX, scaleY, centerX, centerY);

        //绘制效果图标
        canvas.drawBitmap(effectBitmap, centerX - effectWidth / 2, centerY - effectHeight / 2, null);

        return bmp;
    }




}
