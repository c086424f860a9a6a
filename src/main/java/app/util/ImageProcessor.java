/*
 * Reads a raw image format with a 12-byte header (width, height and a third int, each
 * little-endian) followed by 4 bytes per pixel in row order: red, green, blue, then alpha.
 * decodeBuffer, decodeRawImage and convertRawRegionToPng share one cropping rule, which copies the
 * part of the frame inside a reqImgWidth by reqImgHeight window centred on a point into a bitmap
 * of the window's size. matchTemplate uses the same window to score a raw frame against an image
 * file and keeps its state in the decodedBitmap and resultBitmap fields between calls. The
 * remaining methods save PNGs, compare two bitmaps and convert between dp and px.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ImageProcessor {
    public static final double SCALE_FACTOR = 10.0;
    static final int MODE_1 = 1;
    static final int MODE_2 = 2;
    static final int MODE_3 = 3;
    static final int MODE_4 = 4;
    static final int MODE_5 = 5;
    private final float ratio = 1.5f;
    public Bitmap decodedBitmap;
    public Bitmap resultBitmap;

    /**
     * Rounds to the nearest pixel: density 2.75 and 10 dp give 27.5 + 0.5, which truncates to 28
     * px.
     */
    public static int dpToPx(int _value, Context _context) {
        float scale = _context.getResources().getDisplayMetrics().density;
        return (int) (_value * scale + 0.5);
    }

    /**
     * Returns 0 for identical images, and larger values up to 1 for more different ones. Each
     * channel's mean squared difference is truncated to a whole number, the three are averaged and
     * square-rooted, and the result is divided by 255. Example: if every red value differs by 255
     * and green and blue match, rs = 65025, total = 21675, sqrt is about 147.2 and the result is
     * about 0.577.
     */
    public double computeDifference(Bitmap newImage, Bitmap oldImage) {
        double temp = 0;
        long r = 0;
        long g = 0;
        long b = 0;
        long pixels = 0;
        int ht = newImage.getHeight();
        int wd = newImage.getWidth();
        // Bitmaps of different sizes are not compared; the method returns 1000, which lies outside
        // the 0 to 1 range of a computed result.
        if (newImage.getWidth() != oldImage.getWidth() || newImage.getHeight() != oldImage.getHeight()) {
            return 1000;
        }
        for (int y = 0; y < ht; y++) {
            for (int x = 0; x < wd; x++) {
                final int pixel1 = newImage.getPixel(x, y);
                final int pixel2 = oldImage.getPixel(x, y);
                // Only the RGB bytes of each ARGB int are taken, so alpha plays no part in the
                // score.
                final int red1 = (pixel1 >> 16) & 0xFF;
                final int green1 = (pixel1 >> 8) & 0xFF;
                final int blue1 = (pixel1) & 0xFF;
                final int red2 = (pixel2 >> 16) & 0xFF;
                final int green2 = (pixel2 >> 8) & 0xFF;
                final int blue2 = (pixel2) & 0xFF;
                r += Math.pow(red1 - red2, 2.0);
                g += Math.pow(green1 - green2, 2.0);
                b += Math.pow(blue1 - blue2, 2.0);
                pixels++;
            }
        }

        if (pixels != ht * wd) {
            return 1001;
        } else {
            long rs = (long) (r / pixels);
            long gs = (long) (g / pixels);
            long bs = (long) (b / pixels);
            long total = (rs + bs + gs) / 3;
            temp = Math.sqrt(total);
        }

        //0 for match 1 for nomatch
        return (temp / 255);
    }

    /**
     * Scores the raw frame in rawData against the image file at writeDebugDir + imgfile, inside
     * the window centred on (Px, Py). The path is joined without a separator, so writeDebugDir
     * must end with one. The result is the average over R, G and B of the mean squared difference,
     * a whole number from 0 to 65025 with no square root, so its scale differs from
     * computeDifference. Each compared raw pixel is also copied into resultBitmap.
     */
    public double matchTemplate(byte[] rawData, String writeDebugDir, String imgfile, int Px, int Py, int reqImgWidth, int reqImgHeight, int MatchMethod, int SaveImgOption) {

        long totalDifference = 0;

        // Little-endian width: header bytes 0x80 0x02 0x00 0x00 give 0x0280 = 640.
        int imgWidth = rawData[0] & 0xFF;
        int b1 = rawData[1] & 0xFF;
        imgWidth |= (b1 << 8);
        b1 = rawData[2] & 0xFF;
        imgWidth |= (b1 << 16);
        b1 = rawData[3] & 0xFF;
        imgWidth |= (b1 << 24);


        int imgHeight = rawData[4] & 0xFF;
        b1 = rawData[5] & 0xFF;
        imgHeight |= (b1 << 8);
        b1 = rawData[6] & 0xFF;
        imgHeight |= (b1 << 16);
        b1 = rawData[7] & 0xFF;
        imgHeight |= (b1 << 24);

        int reserved = rawData[8] & 0xFF;
        b1 = rawData[9] & 0xFF;
        reserved |= (b1 << 8);
        b1 = rawData[10] & 0xFF;
        reserved |= (b1 << 16);
        b1 = rawData[11] & 0xFF;
        reserved |= (b1 << 24);
        // BitmapFactory.decodeFile returns null for a file it cannot decode, and the createBitmap
        // call below then throws NullPointerException.
        decodedBitmap = BitmapFactory.decodeFile(writeDebugDir + imgfile);

        // The previous call's resultBitmap is recycled here, so a caller still holding it must
        // stop drawing it once matchTemplate runs again.
        if (resultBitmap != null) {
            resultBitmap.recycle();
        }
        // resultBitmap takes the decoded file's size, and only pixels inside the window are ever
        // set.
        resultBitmap = Bitmap.createBitmap(decodedBitmap.getWidth(), decodedBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        int k = 0;

        // Window bounds: Px = 300 with reqImgWidth 100 covers frame columns 250 up to 350. An odd
        // width such as 101 still gives a window 100 wide, because of integer division.
        int mxst = Px - (reqImgWidth / 2);
        int myst = Py - (reqImgHeight / 2);
        int mxEnd = Px + (reqImgWidth / 2);
        int myEnd = Py + (reqImgHeight / 2);

        // A window that starts left of or above the frame is shifted on the destination side: Px =
        // 20 and width 100 give mxst = -30, so xstart = 30, orgXstart = 0, and frame column 0
        // lands at destination column 30.
        int xstart = (mxst) < 0 ? -(mxst) : 0;
        int ystart = (myst) < 0 ? -(myst) : 0;

        int orgXstart = mxst < 0 ? 0 : mxst; // 正向前进时，比较原点
        int orgYstart = myst < 0 ? 0 : myst; // 同上
        // Clamping example: Px = 600, width 100 and imgWidth 640 give mxEnd 650, clamped to 640,
        // so only 90 columns are compared.
        int orgXend = (mxEnd > imgWidth) ? imgWidth : mxEnd; // 比较的结束位置
        int orgYend = (myEnd > imgHeight) ? imgHeight : myEnd; // 同上

        long mar = 0;
        long mgr = 0;
        long mbr = 0;
        int rawRed = 0;
        int rawGreen = 0;
        int rawBlue = 0;
        int imgRed = 0;
        int imgGreen = 0;
        int imgBlue = 0;
        int pixCol = 0;
        long dpx = 0; //pixel count

        //Convert image to bitmap


        for (int dimy = 0; dimy < imgHeight; dimy++) {
            for (int dimx = 0; dimx < imgWidth; dimx++) {
                // The start bounds are inclusive and the end bounds exclusive, so the window holds
                // orgXend - orgXstart columns and orgYend - orgYstart rows.
                if (dimx >= orgXstart && dimx < orgXend && dimy >= orgYstart && dimy < orgYend) {
                    // k is the pixel's byte offset, 4 * (dimy * imgWidth + dimx), and the 12 skips
                    // the header.
                    rawRed = rawData[k + 12] & 0xFF;
                    k++;
                    rawGreen = rawData[k + 12] & 0xFF;
                    k++;
                    rawBlue = rawData[k + 12] & 0xFF;
                    k++;
                    // decodedBitmap is indexed by window coordinates, so it must be at least as
                    // large as the part of the window inside the frame, or getPixel throws
                    // IllegalArgumentException.
                    imgRed = decodedBitmap.getPixel(dimx - orgXstart + xstart, dimy - orgYstart + ystart) >> 16 & 0xFF;
                    imgGreen = decodedBitmap.getPixel(dimx - orgXstart + xstart, dimy - orgYstart + ystart) >> 8 & 0xFF;
                    imgBlue = decodedBitmap.getPixel(dimx - orgXstart + xstart, dimy - orgYstart + ystart) & 0xFF;
                    // This fourth step passes over the alpha byte, so k advances 4 per pixel here
                    // just as in the else branch.
                    k++;

                    mar += (rawRed - imgRed) * (rawRed - imgRed);
                    mgr += (rawGreen - imgGreen) * (rawGreen - imgGreen);
                    mbr += (rawBlue - imgBlue) * (rawBlue - imgBlue);
                    dpx++;

                    // k now points at the next pixel, so k + 12 - 4 through k + 12 - 1 are this
                    // pixel's red, green, blue and alpha; alpha moves to the top byte to form an
                    // ARGB int.
                    pixCol = (rawData[k + 12 - 4] & 0xFF) << 16;
                    pixCol |= (rawData[k + 12 - 3] & 0xFF) << 8;
                    pixCol |= rawData[k + 12 - 2] & 0xFF;
                    pixCol |= (rawData[k + 12 - 1] & 0xFF) << 24;
                    resultBitmap.setPixel(dimx - orgXstart + xstart, dimy - orgYstart + ystart, pixCol);
                } else {
                    k += 4;
                }

            }
        }


        // Each channel sum is divided by dpx separately with truncating long division. Example:
        // mar = 300, mgr = 0, mbr = 0 and dpx = 100 give 3, and the next line gives 3 / 3 = 1. If
        // the window misses the frame entirely, dpx stays 0 and the division throws
        // ArithmeticException.
        totalDifference = mar / dpx + mgr / dpx + mbr / dpx;

        totalDifference /= 3; //AVG the 3 color Difference

        return totalDifference;
    }

    /**
     * Truncates: 28 px at density 2.75 is 10.18, giving 10 dp.
     */
    public int pxToDp(int _px, Context _context) {
        float scale = _context.getResources().getDisplayMetrics().density;
        return (int) (_px / scale);
    }

    /**
     * Reads from the buffer's current position and advances it by 12 + 4 * imgWidth * imgHeight
     * bytes. Bytes are read one at a time, so the buffer's byte order does not matter. A buffer
     * with fewer bytes throws BufferUnderflowException, and the returned bitmap is always
     * reqImgWidth by reqImgHeight.
     */
    public Bitmap decodeBuffer(ByteBuffer _ib, int Tx, int Ty, int reqImgWidth, int reqImgHeight) {

        //Get dimension
        int imgWidth = _ib.get() & 0xFF;
        int b1 = _ib.get() & 0xFF;
        imgWidth |= (b1 << 8);
        b1 = _ib.get() & 0xFF;
        imgWidth |= (b1 << 16);
        b1 = _ib.get() & 0xFF;
        imgWidth |= (b1 << 24);


        int imgHeight = _ib.get() & 0xFF;
        b1 = _ib.get() & 0xFF;
        imgHeight |= (b1 << 8);
        b1 = _ib.get() & 0xFF;
        imgHeight |= (b1 << 16);
        b1 = _ib.get() & 0xFF;
        imgHeight |= (b1 << 24);

        //Ignore data for now
        _ib.get();
        _ib.get();
        _ib.get();
        _ib.get();
        Logger.debugLog("Graphics", "Image Tx=" + Tx + " Ty=" + Ty + " w=" + imgWidth + " h=" + imgHeight);
        // Destination pixels that the window does not cover are left as createBitmap made them.
        Bitmap cvBitmap = Bitmap.createBitmap(reqImgWidth, reqImgHeight, Bitmap.Config.ARGB_8888);

        int mxst = Tx - (reqImgWidth / 2);
        int myst = Ty - (reqImgHeight / 2);
        int mxEnd = Tx + (reqImgWidth / 2);
        int myEnd = Ty + (reqImgHeight / 2);

        //** Step2: Update only portion of image
        // 例如: 如果reqImgHeight is 100,需要显示100*100的图 请求中心点Tx为50, Ty为50
        // 下面的计算mxst为 50-50 = 0, myst为 50-50 = 0 表示从0,0开始画图
        // mxEnd and myEnd是要画图的结束位置
        // 正常情况下,mxEnd = 50+50 = 100; myEnd是 100; 起点是 0,0  终点是 100,100 showImage就是显示100*100
        // 而new Bitmap恒定是100*100  下面只是计算:drawbitmap的位置或从图片哪里取部分bitmap
        // 这个程式只是实现: showImage始终显示的永远是(reqImgWidth * reqImgHeight)
        // 而new Bitmap永远是(reqImgWidth * reqImgHeight)
        //dx position(mx, my)
        int xstart = (mxst) < 0 ? -(mxst) : 0;
        int ystart = (myst) < 0 ? -(myst) : 0; //坐标重新定义新的bitmap原点

        int orgXstart = mxst < 0 ? 0 : mxst; //正向前进时，比较原点
        int orgYstart = myst < 0 ? 0 : myst; //同上
        int orgXend = (mxEnd > imgWidth) ? imgWidth : mxEnd; //比较的结束位置
        int orgYend = (myEnd > imgHeight) ? imgHeight : myEnd; //同上


        //** Step3: 加载image data 到 canvas
        //Convert image to bitmap
        int pixel = 0;
        Logger.debugLog("Graphics", "Convert image ORG W=" + imgWidth + " H=" + imgHeight + "size=" + imgWidth * imgHeight);
        // Every pixel is read, even outside the window, so the buffer position stays on the first
        // byte of the next pixel.
        for (int dimy = 0; dimy < imgHeight; dimy++) {
            for (int dimx = 0; dimx < imgWidth; dimx++) {
                // Bytes arrive as red, green, blue, alpha and are packed as ARGB: bytes FF 00 00
                // FF give 0xFFFF0000, opaque red.
                pixel = (_ib.get() & 0xFF) << 16;
                pixel |= (_ib.get() & 0xFF) << 8;
                pixel |= (_ib.get() & 0xFF);
                pixel |= (_ib.get() & 0xFF) << 24;

                //移动canvas上指定坐标的原点到 需要显示bitmap的位置
                //xstart指从原始数据0 - n-1 而不是移动的canvas 如果取原始数据的0可能会出现重复
                // 比如: TOP 50 0 -> 50 ; TOP 50 10 如果 xstart是10起始点，那么数据就不是从0开始画图了 就会重复
                if (dimx >= orgXstart && dimx < orgXend && dimy >= orgYstart && dimy < orgYend) {
                    // Destination is dimx - orgXstart + xstart. With Tx=20 and width 100, source
                    // x=0 lands at 30, and the last source x, 69, lands at 99, the final column.
                    cvBitmap.setPixel(dimx - orgXstart + xstart, dimy - orgYstart + ystart, pixel);
                }

            }
        }
        return cvBitmap;
    }

    /**
     * Performs the same crop as decodeBuffer, but from a byte array with no position to advance;
     * pixel i starts at byte 12 + 4 * i. Right-edge example: Tx = 120, reqImgWidth 100 and
     * imgWidth 150 give mxst 70 and mxEnd 170, which is clamped to 150, so frame columns 70 to 149
     * fill destination columns 0 to 79, and columns 80 to 99 are not written.
     */
    public Bitmap decodeRawImage(byte[] byteArray, int Tx, int Ty, int reqImgWidth, int reqImgHeight) {

        int imgWidth = byteArray[0] & 0xFF;
        int b1 = byteArray[1] & 0xFF;
        imgWidth |= (b1 << 8);
        b1 = byteArray[2] & 0xFF;
        imgWidth |= (b1 << 16);
        b1 = byteArray[3] & 0xFF;
        imgWidth |= (b1 << 24);

        int imgHeight = byteArray[4] & 0xFF;
        b1 = byteArray[5] & 0xFF;
        imgHeight |= (b1 << 8);
        b1 = byteArray[6] & 0xFF;
        imgHeight |= (b1 << 16);
        b1 = byteArray[7] & 0xFF;
        imgHeight |= (b1 << 24);

        int reserved = byteArray[8] & 0xFF;
        b1 = byteArray[9] & 0xFF;
        reserved |= (b1 << 8);
        b1 = byteArray[10] & 0xFF;
        reserved |= (b1 << 16);
        b1 = byteArray[11] & 0xFF;
        reserved |= (b1 << 24);
        Logger.debugLog("Graphics", "Image Tx=" + Tx + " Ty=" + Ty + " w=" + imgWidth + " h=" + imgHeight);
        Bitmap cvBitmap = Bitmap.createBitmap(reqImgWidth, reqImgHeight, Bitmap.Config.ARGB_8888);


        int k = 0;

        int mxst = Tx - (reqImgWidth / 2);
        int myst = Ty - (reqImgHeight / 2);
        int mxEnd = Tx + (reqImgWidth / 2);
        int myEnd = Ty + (reqImgHeight / 2);

        //** Step2: Update only portion of image
        // 例如: 如果reqImgHeight is 100,需要显示100*100的图 请求中心点Tx为50, Ty为50
        // 下面的计算mxst为 50-50 = 0, myst为 50-50 = 0 表示从0,0开始画图
        // mxEnd and myEnd是要画图的结束位置
        // 正常情况下,mxEnd = 50+50 = 100; myEnd是 100; 起点是 0,0  终点是 100,100 showImage就是显示100*100
        // 而new Bitmap恒定是100*100  下面只是计算:drawbitmap的位置或从图片哪里取部分bitmap
        // 这个程式只是实现: showImage始终显示的永远是(reqImgWidth * reqImgHeight)
        // 而new Bitmap永远是(reqImgWidth * reqImgHeight)
        //dx position(mx, my)
        int xstart = (mxst) < 0 ? -(mxst) : 0;
        int ystart = (myst) < 0 ? -(myst) : 0; //坐标重新定义新的bitmap原点

        int orgXstart = mxst < 0 ? 0 : mxst; //正向前进时，比较原点
        int orgYstart = myst < 0 ? 0 : myst; //同上
        int orgXend = (mxEnd > imgWidth) ? imgWidth : mxEnd; //比较的结束位置
        int orgYend = (myEnd > imgHeight) ? imgHeight : myEnd; //同上


        //** Step3: 加载image data 到 canvas
        //Convert image to bitmap
        int dlen = byteArray.length - 12;
        int pixel = 0;
        Logger.debugLog("Graphics", "Convert image ORG W=" + imgWidth + " H=" + imgHeight + "size=" + dlen);
        for (int dimy = 0; dimy < imgHeight; dimy++) {
            for (int dimx = 0; dimx < imgWidth; dimx++) {
                pixel = (byteArray[k + 12] & 0xFF) << 16;//convert to unsigned
                pixel |= (byteArray[k + 12 + 1] & 0xFF) << 8;//convert to unsigned
                pixel |= (byteArray[k + 12 + 2] & 0xFF);//convert to unsigned
                pixel |= (byteArray[k + 12 + 3] & 0xFF) << 24;//convert to unsigned

                //移动canvas上指定坐标的原点到 需要显示bitmap的位置
                //xstart指从原始数据0 - n-1 而不是移动的canvas 如果取原始数据的0可能会出现重复
                // 比如: TOP 50 0 -> 50 ; TOP 50 10 如果 xstart是10起始点，那么数据就不是从0开始画图了 就会重复
                if (dimx >= orgXstart && dimx < orgXend && dimy >= orgYstart && dimy < orgYend) {
                    cvBitmap.setPixel(dimx - orgXstart + xstart, dimy - orgYstart + ystart, pixel);
                }
                // k advances for every pixel, inside the window or not, so it stays in step with
                // dimx and dimy.
                k += 4;

            }
        }
        return cvBitmap;
    }

    /**
     * Converts a whole raw file into a full-size bitmap and saves it as screencap.png in the
     * external storage root. Each call replaces any earlier file of that name, including one
     * written by convertRawRegionToPng.
     */
    public void convertRawToPng(String rawDataPath) throws IOException {

        int mdataLen = (int) new File(rawDataPath).length();

        // File.length() is 0 for an empty or missing file, and in either case nothing is written.
        if (mdataLen <= 0) {
            return;
        }

        byte[] buf = new byte[12];
        // imgBuf receives every byte after the 12-byte header.
        byte[] imgBuf = new byte[mdataLen - 12];

        DataInputStream is = new DataInputStream(new FileInputStream(rawDataPath));
        try {
            // read header
            is.read(buf);
            // assume it's contigious..
            is.read(imgBuf);
        } finally {
            is.close();
        }

        //Get dimension
        int imgWidth = buf[0] & 0xFF;
        int b1 = buf[1] & 0xFF;
        imgWidth |= (b1 << 8);
        b1 = buf[2] & 0xFF;
        imgWidth |= (b1 << 16);
        b1 = buf[3] & 0xFF;
        imgWidth |= (b1 << 24);


        int imgHeight = buf[4] & 0xFF;
        b1 = buf[5] & 0xFF;
        imgHeight |= (b1 << 8);
        b1 = buf[6] & 0xFF;
        imgHeight |= (b1 << 16);
        b1 = buf[7] & 0xFF;
        imgHeight |= (b1 << 24);

        int tmp8 = buf[8] & 0xFF;
        b1 = buf[9] & 0xFF;
        tmp8 |= (b1 << 8);
        b1 = buf[10] & 0xFF;
        tmp8 |= (b1 << 16);
        b1 = buf[11] & 0xFF;
        tmp8 |= (b1 << 24);
        Bitmap cvBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);


        //Convert image to bitmap
        int k = 0;
        int pixel = 0;
        // Pixels are read in row order, with k advancing 4 per pixel, and each one is set at its
        // own coordinates because the bitmap matches the frame size.
        for (int dimy = 0; dimy < imgHeight; dimy++) {
            for (int dimx = 0; dimx < imgWidth; dimx++) {
                pixel = (imgBuf[k] & 0xFF) << 16;//convert to unsigned


                k++;
                pixel |= (imgBuf[k] & 0xFF) << 8;
                k++;
                pixel |= (imgBuf[k] & 0xFF);
                k++;
                pixel |= (imgBuf[k] & 0xFF) << 24;
                k++;
                cvBitmap.setPixel(dimx, dimy, pixel);

            }
        }

        // write png
        if (cvBitmap != null) {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/screencap.png";
            saveBitmapPng(filePath, cvBitmap);
        }

    }

    /**
     * Performs the same steps as convertRawToPng, but crops the reqImgWidth by reqImgHeight window
     * centred on (Tx, Ty), using the mapping from decodeRawImage. The result is written to the
     * same screencap.png path.
     */
    public void convertRawRegionToPng(String rawDataPath, int Tx, int Ty, int reqImgWidth, int reqImgHeight, int SaveImgOption) throws IOException {

        int mdataLen = (int) new File(rawDataPath).length();

        if (mdataLen <= 0) {
            return;
        }

        byte[] buf = new byte[12];
        byte[] imgBuf = new byte[mdataLen - 12];

        DataInputStream is = new DataInputStream(new FileInputStream(rawDataPath));
        try {
            // read header
            is.read(buf);
            // assume it's contigious..
            is.read(imgBuf);
        } finally {
            is.close();
        }

        //Get dimension
        int imgWidth = buf[0] & 0xFF;
        int b1 = buf[1] & 0xFF;
        imgWidth |= (b1 << 8);
        b1 = buf[2] & 0xFF;
        imgWidth |= (b1 << 16);
        b1 = buf[3] & 0xFF;
        imgWidth |= (b1 << 24);


        int imgHeight = buf[4] & 0xFF;
        b1 = buf[5] & 0xFF;
        imgHeight |= (b1 << 8);
        b1 = buf[6] & 0xFF;
        imgHeight |= (b1 << 16);
        b1 = buf[7] & 0xFF;
        imgHeight |= (b1 << 24);

        int tmp8 = buf[8] & 0xFF;
        b1 = buf[9] & 0xFF;
        tmp8 |= (b1 << 8);
        b1 = buf[10] & 0xFF;
        tmp8 |= (b1 << 16);
        b1 = buf[11] & 0xFF;
        tmp8 |= (b1 << 24);
        Bitmap cvBitmap = Bitmap.createBitmap(reqImgWidth, reqImgHeight, Bitmap.Config.ARGB_8888);

        int k = 0;

        int mxst = Tx - (reqImgWidth / 2);
        int myst = Ty - (reqImgHeight / 2);
        int mxEnd = Tx + (reqImgWidth / 2);
        int myEnd = Ty + (reqImgHeight / 2);

        //** Step2: Update only portion of image
        // 例如: 如果reqImgHeight is 100,需要显示100*100的图 请求中心点Tx为50, Ty为50
        // 下面的计算mxst为 50-50 = 0, myst为 50-50 = 0 表示从0,0开始画图
        // mxEnd and myEnd是要画图的结束位置
        // 正常情况下,mxEnd = 50+50 = 100; myEnd是 100; 起点是 0,0  终点是 100,100 showImage就是显示100*100
        // 而new Bitmap恒定是100*100  下面只是计算:drawbitmap的位置或从图片哪里取部分bitmap
        // 这个程式只是实现: showImage始终显示的永远是(reqImgWidth * reqImgHeight)
        // 而new Bitmap永远是(reqImgWidth * reqImgHeight)
        //dx position(mx, my)
        int xstart = (mxst) < 0 ? -(mxst) : 0;
        int ystart = (myst) < 0 ? -(myst) : 0; //坐标重新定义新的bitmap原点

        int orgXstart = mxst < 0 ? 0 : mxst; //正向前进时，比较原点
        int orgYstart = myst < 0 ? 0 : myst; //同上
        int orgXend = (mxEnd > imgWidth) ? imgWidth : mxEnd; //比较的结束位置
        int orgYend = (myEnd > imgHeight) ? imgHeight : myEnd; //同上


        //** Step3: 加载image data 到 canvas
        //Convert image to bitmap
        int dlen = mdataLen - 12;
        int pixel = 0;
        Logger.debugLog("Graphics", "Convert image ORG W=" + imgWidth + " H=" + imgHeight + "size=" + dlen);
        for (int dimy = 0; dimy < imgHeight; dimy++) {
            for (int dimx = 0; dimx < imgWidth; dimx++) {
                pixel = (imgBuf[k] & 0xFF) << 16;//convert to unsigned


                k++;
                pixel |= (imgBuf[k] & 0xFF) << 8;
                k++;
                pixel |= (imgBuf[k] & 0xFF);
                k++;
                pixel |= (imgBuf[k] & 0xFF) << 24;
                k++;

                //移动canvas上指定坐标的原点到 需要显示bitmap的位置
                //xstart指从原始数据0 - n-1 而不是移动的canvas 如果取原始数据的0可能会出现重复
                // 比如: TOP 50 0 -> 50 ; TOP 50 10 如果 xstart是10起始点，那么数据就不是从0开始画图了 就会重复
                if (dimx >= orgXstart && dimx < orgXend && dimy >= orgYstart && dimy < orgYend) {

                    // Logs once per copied pixel, so a 100 by 100 window writes 10,000 log lines.
                    Logger.debugLog("Graphics", "Convert image put from (x,y)=" + dimx + "," + dimy + "=>" + (dimx - orgXstart + xstart) + "," + (dimy - orgYstart + ystart));
                    cvBitmap.setPixel(dimx - orgXstart + xstart, dimy - orgYstart + ystart, pixel);
                }

            }
        }


        // write png
        if (cvBitmap != null) {

            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/screencap.png";
            saveBitmapPng(filePath, cvBitmap);
        }

    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. A file that cannot be opened or
     * written throws IOException to the caller.
     */
    public void saveBitmapPng(String savePath, Bitmap saveBitmap) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(savePath);
            if (!saveBitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
                throw new IOException("PNG not written: " + savePath);
        } finally {
            // An error while closing is only printed, so an IOException from opening the file or
            // from the failed compress still reaches the caller unchanged.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The scale is densityDpi / 160: 480 dpi gives 3.0, so 10 dp becomes 30 px. The result is
     * truncated, where dpToPx rounds.
     */
    public int dpToPxByDpi(int _value, Context _context) {
        float scale = (_context.getResources().getDisplayMetrics().densityDpi / 160.0f);
        return (int) (_value * scale);
    }

    /**
     * The reverse of dpToPxByDpi, also truncating: 31 px at 480 dpi is 10.33, giving 10 dp.
     */
    public int pxToDpByDpi(int _px, Context _context) {
        float scale = (_context.getResources().getDisplayMetrics().densityDpi / 160.0f);
        return (int) (_px / scale);
    }

}
