/*
 * Builds and edits a photo collage: a background picture is fitted into the fit box, a binary
 * template gives each piece a randomly jittered position, size and angle, and pieces are drawn
 * over the background into composedBitmap. setSurfaceSize and loadPieceBitmaps must run first, as
 * fitting needs the fit box and asset loading the stored context; restoreState then picks the
 * background, template and piece photos. Selection moves a piece to the last array slot, and
 * backgroundBitmap caches everything but that slot so edits redraw one piece. renderFullSize
 * redraws everything at a larger size.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.ImageUtils;
import com.lannolia.babyalbum.image.MaterialList;
import com.lannolia.babyalbum.image.MediaUtil;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.List;

public class PuzzleEngine {
    /**
     * Compared case-insensitively with a template's first five bytes; on mismatch loadLayout
     * returns false and builds no pieces.
     */
    public static String fileMagic = "LKDJF";

    /**
     * -1 until setSurfaceSize and 0 after release; isSizeInvalid reports either case.
     */
    private int surfaceWidth = -1;
    private int surfaceHeight = -1;

    /**
     * The fitted background picture; copies of it seed composePieces and cacheBackground.
     */
    private Bitmap sourceBitmap = null;
    /**
     * The frame handed out by getBitmap: background plus every piece. Each rebuild recycles the
     * previous one.
     */
    private Bitmap composedBitmap = null;
    /**
     * Background plus every piece except the last slot, so redrawSelected only paints the selected
     * piece on a copy of it.
     */
    private Bitmap backgroundBitmap = null;

    /**
     * Draw order follows array order, so later pieces cover earlier ones; the selected piece is
     * kept in the last slot.
     */
    private PuzzlePiece[] pieces = null;
    /**
     * -1 when nothing is selected; otherwise pieceCount - 1, because selection moves the piece to
     * the end.
     */
    public int selectedIndex = -1;
    /**
     * Top-left corner where getBitmap centers composedBitmap on the surface; hitTest subtracts it
     * to get bitmap coordinates.
     */
    public int bitmapLeft = -1;
    public int bitmapTop = -1;

    private final int frameMargin = 10;
    /**
     * Density-independent margin that movePiece keeps visible inside the view; set to 10 by the
     * constructor.
     */
    private final int pieceMargin;

    private String imagePath;

    /**
     * True only after loadScaledImage, telling renderFullSize to reload the photo with the same
     * sampling and crop.
     */
    public boolean fromFile = false;
    /**
     * Set by edits and selections; getBitmap checks it to decide whether composedBitmap needs
     * repainting.
     */
    private boolean dirty = false;

    /**
     * Static, so one context is shared by every instance; set by loadPieceBitmaps and dereferenced
     * for assets and the template catalog.
     */
    private static WeakReference contextRef;

    /**
     * Template canvas size after fitting into the fit box; movePiece clamps pieces against it.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Fitted width divided by the template width; multiplies every template coordinate.
     */
    private float scale;

    /**
     * Eight decoded resource bitmaps, filled by loadPieceBitmaps and passed to each piece when it
     * loads or draws.
     */
    private Bitmap[] pieceBitmaps;
    /**
     * Set by ImageLoadTask before restoreState and polled until restoreState clears it on its
     * normal path.
     */
    public boolean working;

    /**
     * Pixel count of the saved output, equal to 640 x 896, the aspect that cropToAspect targets.
     */
    private final int targetArea = 573440;

    /**
     * Read from the template; the loops run to this count rather than to pieces.length.
     */
    private int pieceCount = 0;
    private int fitBoxWidth;
    private int fitBoxHeight;

    

    public PuzzleEngine() {
        pieceMargin = 10;
    }
    
    /**
     * Index selects one Base64 entry of AssetStrings.encodedEntries; the decoded bytes are the
     * template consumed by loadLayout.
     */
    private byte[] readResource(int index) {
        return Base64.decode(AssetStrings.encodedEntries[index], Base64.DEFAULT);
    }
    
    private byte[] loadTemplate(int index) {
        return readResource(index);
    }

    /**
     * Moves piece n to the last slot unless it is already there and selected: the previous last
     * piece releases its source, pieces after n shift down one, and the moved piece loads its
     * image. Example: four pieces and n = 1 turn order 0,1,2,3 into 0,2,3,1, and selectedIndex
     * becomes 3. If n is already the selected last piece, its image reloads only when scaledBitmap
     * is gone, as after renderFullSize. Errors are logged and true is still returned.
     */
    private boolean bringToFront(int n) {
        try {
            if (n != pieceCount - 1 || (n == pieceCount - 1 && n != selectedIndex)) {
                pieces[pieceCount - 1].releaseSource();
                // 将选取元素放在最后
                PuzzlePiece v = pieces[n];
                for (int i = n; i < pieceCount - 1; i++) {
                    pieces[i] = pieces[i + 1];
                }
                pieces[pieceCount - 1] = v;
                selectedIndex = pieceCount - 1;
                pieces[pieceCount - 1].loadImage(pieces[pieceCount - 1].imagePath, pieceBitmaps);
            } else if ((pieces[pieceCount - 1].scaledBitmap == null || pieces[pieceCount - 1].scaledBitmap.isRecycled())) { // 如果素材已经被删除
                // 装载图片
                pieces[pieceCount - 1].loadImage(pieces[pieceCount - 1].imagePath, pieceBitmaps);
            }
        } catch (Exception ex1) {
            ErrorLogger.logException(ex1);
        }
        return true;
    }

    /**
     * Uniform in [lower, upper) from Math.random(); equal bounds return lower.
     */
    public float randomFloat(float lower, float upper) {
        return (float) (lower + (upper - lower) * Math.random());
    }

    /**
     * Reverses the four bytes in place (0 with 3, 1 with 2) and reads them big-endian, so the
     * input is read as a little-endian float. Example: 00 00 80 3F becomes 3F 80 00 00, which is
     * 1.0f. The caller's array is modified; on an exception the result stays 0.
     */
    public float readFloat(byte[] bytes) {
        float result = 0;
        try {
            byte byte0 = bytes[0];
            bytes[0] = bytes[3];
            bytes[3] = byte0;
            byte byte1 = bytes[1];
            bytes[1] = bytes[2];
            bytes[2] = byte1;
            result = ByteBuffer.wrap(bytes).asFloatBuffer().get();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return result;
    }

    /**
     * The fit box is the surface minus 20 pixels in each direction. Example: 480x800 gives fitBoxWidth
     * 460 and fitBoxHeight 780. Images and templates are later fitted into that box.
     */
    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        fitBoxWidth = surfaceWidth - 20;
        fitBoxHeight = surfaceHeight - 20;
    }

    /**
     * Must run before any asset or template loading, since it stores the context those paths
     * dereference. Slot k holds the resource at the listed index, not resource k: slots 0 to 7
     * take indices 3, 7, 6, 1, 4, 2, 0, 5.
     */
    public void loadPieceBitmaps(Context context) {
        contextRef = new WeakReference(context);
        try {
            int numBitmaps = 8;
            pieceBitmaps = new Bitmap[numBitmaps];
            // 初始化素材图片
            pieceBitmaps[0] = ImageUtils.decodeResourceBitmap(3);
            pieceBitmaps[1] = ImageUtils.decodeResourceBitmap(7);
            pieceBitmaps[2] = ImageUtils.decodeResourceBitmap(6);
            pieceBitmaps[3] = ImageUtils.decodeResourceBitmap(1);
            pieceBitmaps[4] = ImageUtils.decodeResourceBitmap(4);
            pieceBitmaps[5] = ImageUtils.decodeResourceBitmap(2);
            pieceBitmaps[6] = ImageUtils.decodeResourceBitmap(0);
            pieceBitmaps[7] = ImageUtils.decodeResourceBitmap(5);
            
            for (int k = 0; k < numBitmaps; k++) {
                Bitmap b = pieceBitmaps[k];
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    public boolean isSizeInvalid() {
        return surfaceWidth <= 0 || surfaceHeight <= 0;
    }

    /**
     * The piece's transform result becomes dirty; redrawSelected then paints the last slot, which
     * holds the selected piece after selectPiece.
     */
    public boolean scaleRotatePiece(float scaleFactor, float rotation, boolean commit) {
        try {
            if (selectedIndex >= 0) {
                dirty = pieces[selectedIndex].transform(scaleFactor, rotation, commit);
                redrawSelected();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return true;
    }

    /**
     * Discards loadLayout's result, so a magic mismatch still returns true.
     */
    public boolean applyLayout(int index) {
        try {
            loadLayout(index);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return true;
    }

    /**
     * dx and dy are offsets from the anchor, the position at the last commit, so repeated calls
     * during one drag each pass the total displacement since the anchor; commit makes the clamped
     * position the new anchor. Returns false when nothing is selected or an exception is logged.
     */
    public boolean movePiece(int dx, int dy, boolean commit) {
        boolean result = false;
        try {
            if (selectedIndex >= 0) {
                pieces[selectedIndex].left = pieces[selectedIndex].anchorLeft + dx;
                pieces[selectedIndex].top = pieces[selectedIndex].anchorTop + dy;

                // Clamps so at least pieceMargin * density pixels stay inside the view.
                // Example: margin 10, scale 1, piece 200 wide gives left in [-190, viewWidth -
                // 10].
                if ((pieces[selectedIndex].left < ((int)(pieceMargin* AppConfig.density)) - pieces[selectedIndex].pieceBitmap.getWidth())) {
                    // 调整素材位置在范围之内
                    pieces[selectedIndex].left = (int)(pieceMargin* AppConfig.density) - pieces[selectedIndex].pieceBitmap.getWidth();
                } else if (pieces[selectedIndex].left > viewWidth - ((int)(pieceMargin* AppConfig.density))) {
                    // 调整素材位置在范围之内
                    pieces[selectedIndex].left = viewWidth -(int)(pieceMargin* AppConfig.density);
                }
                if ((pieces[selectedIndex].top < ((int)(pieceMargin* AppConfig.density)) - pieces[selectedIndex].pieceBitmap.getHeight())) {
                    // 调整素材位置在范围之内
                    pieces[selectedIndex].top = (int)(pieceMargin* AppConfig.density) - pieces[selectedIndex].pieceBitmap.getHeight();
                } else if (pieces[selectedIndex].top > viewHeight -((int)(pieceMargin* AppConfig.density))) {
                    // 调整素材位置在范围之内
                    pieces[selectedIndex].top = viewHeight - ((int)(pieceMargin* AppConfig.density));
                }
                if (commit) {
                    pieces[selectedIndex].anchorLeft = pieces[selectedIndex].left;
                    pieces[selectedIndex].anchorTop = pieces[selectedIndex].top;
                }
                dirty = true;
                redrawSelected();
                result = true;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result = false;
        }
        return result;
    }

    /**
     * Decodes the whole file without sampling, then fits it into the fit box; fromFile stays
     * false, so renderFullSize decodes the file the same way.
     */
    public boolean loadFileImage(String path) {
        try {
            imagePath = path;
            ImageUtils.recycleBitmap(sourceBitmap);
            sourceBitmap = BitmapFactory.decodeFile(imagePath);
            sourceBitmap = ImageUtils.scaleToFitBitmap(sourceBitmap, fitBoxWidth, fitBoxHeight, true);
            fromFile = false;
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return true;
    }

    /**
     * Rebuilds the whole frame on a copy of sourceBitmap and selects the last slot. Pieces
     * reporting needsLoad load their photo first; with fromRegistry, piece i takes imagePaths
     * entry i when the registry holds at least pieceCount paths, otherwise every piece takes entry
     * 0. hasNext is true for all but the last piece.
     */
    public boolean composePieces(boolean fromRegistry) {
        try {
            selectedIndex = pieceCount - 1;
            boolean hasNext = false;

            Bitmap workingBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas c = new Canvas(workingBitmap);
            for (int i = 0; i < pieceCount; i++) {
                if (pieces == null || pieces[i] == null) {
                    continue;
                }
                if (pieces[i].needsLoad()) {
                    if (i < pieceCount - 1) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }
                    // 加载图片
                    if (fromRegistry) {
                        // 有图片没有读取到：
                        if(pieceCount <= PuzzleRegistry.imagePaths.size()){
                            pieces[i].loadPiece((String) PuzzleRegistry.imagePaths.get(i), pieceBitmaps, hasNext);
                        }else{
                            pieces[i].loadPiece((String) PuzzleRegistry.imagePaths.get(0), pieceBitmaps, hasNext);
                        }
                    } else {
                        pieces[i].loadPiece(pieces[i].imagePath, pieceBitmaps, hasNext);
                    }
                }

                // The snapshot is taken before the last piece is drawn, giving backgroundBitmap
                // every other piece, as redrawSelected needs.
                if (i == pieceCount - 1) {  // 保存当前画布信息
                    ImageUtils.recycleBitmap(backgroundBitmap);
                    backgroundBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                pieces[i].draw(c);
            }
            if(composedBitmap != null && !composedBitmap.isRecycled()){
                composedBitmap.recycle();
            }
            composedBitmap = workingBitmap;
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return true;
    }

    /**
     * Truncates toward zero, so upper is never returned. Example: randomInt(2, 5) yields 2, 3 or
     * 4.
     */
    public int randomInt(int lower, int upper) {
        return (int) (lower + (upper - lower) * Math.random());
    }

    /**
     * Re-decodes the background by the route that loaded it and redraws all pieces with drawFramed
     * at outputScale. The last piece's scaledBitmap is recycled first to free memory, and
     * bringToFront reloads it later. When an exception is logged, whatever result held is
     * returned, possibly null.
     */
    public Bitmap renderFullSize(boolean fromAssets) {
        Bitmap result = null;
        try {
            System.gc();
            if(pieces[pieceCount -1].scaledBitmap != null && !pieces[pieceCount -1].scaledBitmap.isRecycled()){
                pieces[pieceCount -1].scaledBitmap.recycle();
                pieces[pieceCount -1].scaledBitmap = null;
                System.gc();
            }
            int sourceWidth = sourceBitmap.getWidth();
            int sourceHeight = sourceBitmap.getHeight();
            // Chosen so the output holds about targetArea pixels with the source's aspect.
            // Example: a 460 x 644 source gives sqrt(573440 / 296240), about 1.391, so the output
            // is about 640 x 896.
            float outputScale = (float) Math.sqrt(1.0f * targetArea / (sourceWidth * sourceHeight));
            int outputWidth = (int)(sourceWidth * outputScale);
            int outputHeight = (int)(sourceHeight * outputScale);
            if (fromFile) {
                result = ImageUtils.loadSampledBitmap(imagePath, 1200, 1200, Bitmap.Config.RGB_565);
                result = ImageUtils.cropToAspect(result, 640, 896, true);
            } else if(fromAssets){
                result = ImageUtils.decodeAssetBitmap(imagePath, ((Context)contextRef.get()).getAssets());
            }
            else {
                result = BitmapFactory.decodeFile(imagePath);
            }
            result = ImageUtils.scaleToFitBitmap(result, outputWidth, outputHeight, true);
            Canvas c = new Canvas(result);
            for (int i = 0; i < pieceCount; i++) {
                pieces[i].drawFramed(c, pieceBitmaps, outputScale);
            }

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return result;
    }

    public boolean hasNoPieces() {
        return pieces == null || pieces.length <= 0;
    }

    /**
     * Recycles any current pieces, then parses the template: the first five bytes must match
     * fileMagic, and little-endian ints at 24, 28 and 32 give pieceCount and the canvas width and
     * height. Piece records start at 44 and take 56 bytes each. Returns false only on a magic
     * mismatch; parse errors are logged and true is returned.
     */
    public boolean loadLayout(int index) {
        
        try {
            if (pieces != null) {
                for (int k = 0; k < pieces.length; k++) {
                    // 回收资源
                    if (pieces[k] != null) {
                        pieces[k].recyclePieceBitmap();
                        pieces[k] = null;
                    }
                }
            }
            int offset = 0;
            byte[] contents = loadTemplate(index);
            int magicLength = 5;
            byte[] magicBytes = new byte[magicLength];
            MediaUtil.copyBytes(contents, offset, magicBytes, magicLength);
            String magic = new String(magicBytes);
            if (magic.equalsIgnoreCase(fileMagic)) {
                // 判断模板
                pieceCount = MediaUtil.readIntLittleEndian(contents, 24); // 素材数组的个数
                pieces = new PuzzlePiece[pieceCount];
                viewWidth = MediaUtil.readIntLittleEndian(contents, 28); // 模板画布的宽
                viewHeight = MediaUtil.readIntLittleEndian(contents, 32);   // 模板画布的高
                offset = 44;
                float[] actualDimensions = new float[3];
                ImageUtils.computeFitScale(viewWidth, viewHeight, fitBoxWidth, fitBoxHeight, actualDimensions);
                // Example: if fitting turns a 640-wide template into 460 pixels, scale is 0.71875
                // and every coordinate below shrinks by that factor.
                scale = actualDimensions[0] / viewWidth;
                viewWidth = (int) actualDimensions[0];
                viewHeight = (int) actualDimensions[1];
                // 定位坐标:
                for (int i = 0; i < pieceCount; i++) {
                    // Each record holds ten ints (left, top, width, height, then the left, top and
                    // angle ranges), followed by a little-endian float ratio range and eight
                    // unread bytes.
                    int left = MediaUtil.readIntLittleEndian(contents, offset);
                    offset += 4;
                    int top = MediaUtil.readIntLittleEndian(contents, offset);
                    offset += 4;
                    int width = MediaUtil.readIntLittleEndian(contents, offset);
                    offset += 4;
                    int height = MediaUtil.readIntLittleEndian(contents, offset);
                    offset += 4;
                    int lowerLeft = MediaUtil.readIntLittleEndian(contents, offset);
                    offset += 4;
                    int upperLeft = MediaUtil.readIntLittleEndian(contents, offset);
                    offset += 4;
                    // 位置偏移
                    left = left + randomInt(lowerLeft, upperLeft);
                    int lowerTop = MediaUtil.readIntLittleEndian(contents, offset);
                    offset += 4;
                    int upperTop = MediaUtil.readIntLittleEndian(contents, offset);
                    offset += 4;
                    // 位置偏移
                    top = top + randomInt(lowerTop, upperTop);
                    int minAngle = MediaUtil.readIntLittleEndian(contents, offset);
                    offset += 4;
                    int maxAngle = MediaUtil.readIntLittleEndian(contents, offset);
                    offset += 4;
                    // A whole number in [minAngle, maxAngle), though it is stored as a float.
                    float angle = randomInt(minAngle, maxAngle);

                    int ratioLength = 4;
                    byte[] ratioBytes = new byte[ratioLength];
                    MediaUtil.copyBytes(contents, offset, ratioBytes, ratioLength);
                    offset += 4;
                    float lowerRatio = readFloat(ratioBytes);
                    // The upper ratio is read without advancing offset; the later +4 skips it
                    // along with the eight trailing bytes.
                    MediaUtil.copyBytes(contents, offset, ratioBytes, ratioLength);
                    float upperRatio = readFloat(ratioBytes);
                    float ratio = randomFloat(lowerRatio, upperRatio);
                    // 素材的宽高
                    float pieceWidth = width * ratio;
                    float pieceHeight = height * ratio;
                    pieces[i] = new PuzzlePiece();
                    pieces[i].setMaxSize(viewWidth, viewHeight);
                    // The piece is shrunk by ratio, kept centered in its template box, then
                    // scaled, with truncation to int before and after scaling. Example: left 100,
                    // width 200, ratio 0.9 gives pieceWidth 180 and left 110, which becomes 79 at
                    // scale 0.71875.
                    pieces[i].initialize((int)((int) (left + (width - pieceWidth) / 2) * scale), (int)((int) (top + (height - pieceHeight) / 2) * scale), (int)((int) pieceWidth * scale), (int)((int) (pieceHeight) * scale), angle);
                    // 跳过未读取的8个字节
                    offset += 4 + 8;
                 }
            } else {
                return false;
            }
            
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
        
        return true;
    }

    /**
     * Needs the context stored by loadPieceBitmaps to reach the AssetManager; the path names an
     * asset, not a file.
     */
    public boolean loadAssetImage(String path) {
        try {
            imagePath = path;
            ImageUtils.recycleBitmap(sourceBitmap);
            sourceBitmap = ImageUtils.decodeAssetBitmap(imagePath, ((Context)contextRef.get()).getAssets());
            sourceBitmap = ImageUtils.scaleToFitBitmap(sourceBitmap, fitBoxWidth, fitBoxHeight, true);
            fromFile = false;
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return true;
    }

    /**
     * Samples the photo within 1200 x 1200 in RGB_565, crops it to the 640:896 aspect, then fits
     * it into the fit box. fromFile becomes true, so renderFullSize repeats the sample and crop at
     * output size.
     */
    public boolean loadScaledImage(String path) {
        try {
            imagePath = path;
            ImageUtils.recycleBitmap(sourceBitmap);
            sourceBitmap = ImageUtils.loadSampledBitmap(imagePath, 1200, 1200, Bitmap.Config.RGB_565);
            sourceBitmap = ImageUtils.cropToAspect(sourceBitmap, 640, 896, true);
            fromFile = true;
            sourceBitmap = ImageUtils.scaleToFitBitmap(sourceBitmap, fitBoxWidth, fitBoxHeight, true);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return true;
    }

    /**
     * Order matters: bringToFront first moves the piece to the last slot, so cacheBackground,
     * which draws every slot but the last, leaves the selected piece out of the background.
     */
    public boolean selectPiece(int pieceIndex) {
        bringToFront(pieceIndex);
        cacheBackground();
        return true;
    }

    /**
     * Both branches set dirty so getBitmap repaints; a miss clears the selection and returns
     * false.
     */
    public boolean selectAt(int x, int y) {
        boolean result = true;
        int index = hitTest(x, y);
        if (index >= 0) {
            selectPiece(index);
            dirty = true;
        } else {
            dirty = true;
            selectedIndex = -1;
            result = false;
        }

        return result;
    }

    /**
     * Returns false without clearing working when the registry holds no paths. The background is
     * reloaded only when sourceBitmap is missing or recycled, so a later call keeps the current
     * picture but builds a new random layout.
     */
    public boolean restoreState() {
        try {
            if (PuzzleRegistry.imagePaths.size() == 0) {
                return false;
            }
            // 加载模板：
            TemplateCatalog catalog = new TemplateCatalog();
            // initialLength, the count of built-in templates, offsets the numbering of user
            // materials.
            List templateList = catalog.getTemplates((Context) contextRef.get());
            int initialLength = templateList.size();
            
            MaterialList myMaterialList = new MaterialList(AppConfig.appDirectory + ".ptm", ".jpg", initialLength);
            
            if (sourceBitmap == null || sourceBitmap.isRecycled()) {
                // Style numbering: below initialLength means built-in asset templates; the next
                // myMaterialList.getCount() values mean user materials. -1 means the picked photo in
                // picPath.
                if (ActivityPintu.freedomStyle != -1) {
                    if (ActivityPintu.freedomStyle < initialLength) {
                        imagePath = ((String[]) catalog.getTemplates((Context) contextRef.get()).get(ActivityPintu.freedomStyle))[0];
                        //初始化图片
                        loadAssetImage(imagePath);
                    } else if (ActivityPintu.freedomStyle > (myMaterialList.getCount() + initialLength - 1)) {
                        // 超出范围时改用第6个模板
                        ActivityPintu.freedomStyle = 6;
                        imagePath = ((String[]) catalog.getTemplates((Context) contextRef.get()).get(ActivityPintu.freedomStyle))[0];
                        //初始化图片
                        loadAssetImage(imagePath);
                    } else {
                        imagePath = myMaterialList.getMaterialPath(ActivityPintu.freedomStyle - initialLength);
                        //初始化图片
                        loadFileImage(imagePath);
                    }
                    
                    
                } else {
                    imagePath = ActivityPintu.picPath;
                    //初始化图片
                    loadScaledImage(imagePath);
                }
            }

            // 模板编号由图片数量决定
            loadLayout((PuzzleRegistry.imagePaths.size() - 2) * 5);
            composePieces(true);

            // Clearing working ends ImageLoadTask's polling loop; an exception skips this line.
            working = false;
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return true;
    }
    
    

    /**
     * 点击 基于坐标到达选取板块（如鼠标选时）
     * 
     * @param x
     *            2D 坐标 x
     * @param y
     *            2D 坐标 y
     * @return a number (0..) identifying the selected piece, or -1
     */
    public int hitTest(int x, int y) {
        // The local selectedIndex shadows the field, so hit testing never changes the selection.
        // Coordinates are shifted by the centering offset, and pieces are tested from last to
        // first, so the topmost drawn piece wins.
        int selectedIndex = -1;
        x -= bitmapLeft;
        y -= bitmapTop;
        for (int i = pieceCount - 1; i >= 0; i--) {
            if (pieces[i].containsPoint(x, y)) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }
    
    /**
     * Recycles each piece's bitmap and drops the array; pieceCount keeps its value, while
     * hasNoPieces then reports true.
     */
    public boolean clearPieces() {
        // 清空素材资源空间
        for (int i = 0; i < pieceCount; i++) {
            if (pieces[i] != null) {
                pieces[i].recyclePieceBitmap();
                pieces[i] = null;
            }
        }
        pieces = null;
        return true;
    }

    /**
     * Zeroing the surface size makes isSizeInvalid true; all three frame bitmaps and every piece
     * bitmap are recycled, while contextRef and pieceBitmaps are left as they are.
     */
    public boolean release() {
        try {
            surfaceWidth = 0;
            surfaceHeight = 0;

            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
                sourceBitmap = null;
            }
            if (composedBitmap != null && !composedBitmap.isRecycled()) {
                composedBitmap.recycle();
                composedBitmap = null;
            }
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
                backgroundBitmap = null;
            }
            for (int i = 0; i < pieceCount; i++) {
                // 回收资源
                if (pieces != null && pieces[i] != null) {
                    pieces[i].recyclePieceBitmap();
                    pieces[i] = null;
                }
            }
            pieces = null;
            System.gc();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
        return true;
    }

    /**
     * When dirty with a selection, edits have already redrawn composedBitmap, so only the flag is
     * cleared. When dirty without one, composedBitmap is repainted in place from backgroundBitmap
     * plus the last piece, and dirty stays set. The bitmap is then centered: a 460-wide bitmap on
     * a 480-wide surface gives bitmapLeft 10.
     */
    public Bitmap getBitmap() {
        try {
            if (dirty) {
                if (selectedIndex >= 0) {
                    // 点击素材
                    dirty = false;
                } else if (composedBitmap != null && !composedBitmap.isRecycled()) {
                    // 画布点击
                    Canvas c = new Canvas(composedBitmap);
                    Paint p = new Paint();
                    p.setStyle(Paint.Style.STROKE);
                    p.setColor(Color.RED);

                    c.drawBitmap(backgroundBitmap, 0, 0, null);
                    pieces[pieceCount - 1].draw(c);
                }
            }
            // 使图像居中：
            if(composedBitmap != null && !composedBitmap.isRecycled()){
                bitmapLeft = (surfaceWidth - composedBitmap.getWidth()) / 2;
                bitmapTop = (surfaceHeight - composedBitmap.getHeight()) / 2;
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
        return composedBitmap;
    }

    /**
     * Same pattern as scaleRotatePiece: the piece's fitToBounds result becomes dirty and the last
     * slot is redrawn.
     */
    public boolean fitSelected() {
        try {
            if (selectedIndex >= 0) {
                dirty = pieces[selectedIndex].fitToBounds();
                redrawSelected();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return true;
    }

    /**
     * Draws every slot except the last on a copy of sourceBitmap and stores a further copy as
     * backgroundBitmap, recycling the old one.
     */
    public boolean cacheBackground() {
        try {
            Bitmap workingBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas c = new Canvas(workingBitmap);
            for (int i = 0; i < pieceCount - 1; i++) {
                pieces[i].draw(c);
            }
            ImageUtils.recycleBitmap(backgroundBitmap);
            backgroundBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return true;
    }

    /**
     * Needs backgroundBitmap from composePieces or cacheBackground; copies it, draws the last slot
     * on top, and swaps the result in as composedBitmap, recycling the old frame.
     */
    public boolean redrawSelected() {
        try {
            int i = pieceCount - 1;
            Bitmap workingBitmap = backgroundBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas c = new Canvas(workingBitmap);
            pieces[i].draw(c);
            if(composedBitmap != null && !composedBitmap.isRecycled()){
                composedBitmap.recycle();
            }
            composedBitmap = workingBitmap;
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return true;

    }

}
