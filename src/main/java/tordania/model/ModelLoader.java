/*
 * Reads a tagged binary model resource into ModelData and turns it into a ModelNode. parseResource
 * opens the raw resource and loops over one-byte tags, each followed by a length-prefixed block:
 * float arrays, 16-bit indices, or strings. toModel wraps those arrays in the node's render state,
 * optionally fills newly allocated buffers, and picks a texture name. The load overloads chain
 * parseResource and toModel.
 */
package tordania.model;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import tordania.gfx.ModelNode;
import resources.ResourceIds;

public class ModelLoader {

    private final String vertexTag = "v";
    private final String indexTag = "f";
    private final String uvTag = "u";
    private final String normalTag = "n";
    private final String nameTag = "m";
    private final String weightTag = "k";
    private final String classNameTag = "p";

    /**
     * Block layout is a 2-byte big-endian count, then that many big-endian 4-byte IEEE-754 floats.
     * The count is masked to 0..65535, so a block holds at most 65535 floats.
     */
    private float[] readFloats(InputStream is) throws IOException {

        int bl = 4;
        int el = 0;
        int offset = 0;
        byte[] brr = new byte[2];
        is.read(brr);

        el = ByteConverter.toShort(brr) & 0xffff;

        brr = new byte[el * bl];
        // readFully blocks until the whole payload has arrived and throws EOFException if the
        // stream ends first.
        new DataInputStream(is).readFully(brr);
        float num[] = new float[el];

        int n;

        for (int i = 0; i < el; i++) {

            offset = i * bl;
            n = 0;
            // Assembles the bytes most-significant first; for example, 3F 80 00 00 gives bits
            // 0x3F800000, which intBitsToFloat turns into 1.0.
            n += (brr[offset] & 0xff) << 24;
            n += (brr[offset + 1] & 0xff) << 16;
            n += (brr[offset + 2] & 0xff) << 8;
            n += (brr[offset + 3] & 0xff);

            num[i] = Float.intBitsToFloat(n);

        }

        return num;

    }

    /**
     * Same layout as readFloats but with 2-byte big-endian entries; for example, 00 2A gives index
     * 42.
     */
    private char[] readChars(InputStream is) throws IOException {

        int bl = 2;
        int el = 0;
        int offset = 0;
        byte[] brr = new byte[2];
        is.read(brr);

        el = ByteConverter.toShort(brr) & 0xffff;

        brr = new byte[el * bl];
        new DataInputStream(is).readFully(brr);
        char num[] = new char[el];

        for (int i = 0; i < el; i++) {

            offset = i << 1;

            num[i] = (char) (((brr[offset] & 0xff) << 8) + (brr[offset + 1] & 0xff));
        }

        return num;

    }

    /**
     * Layout is a 2-byte length, then that many bytes decoded with the platform default charset.
     */
    private String readString(InputStream is) throws IOException {

        LimitConstants.limitValue();
        LimitConstants.mirror(LimitConstants.scale);
        byte[] elem;
        byte[] br = new byte[2];
        is.read(br);
        // The length is not masked, so it is used as a signed short.
        short l = ByteConverter.toShort(br);
        elem = new byte[l];
        is.read(elem);

        return new String(elem);
    }

    /**
     * Builds a node from parsed data. The data must hold indices, because their length sets the
     * index count.
     */
    public ModelNode toModel(ModelData data, boolean enableTexturing, boolean createBuffers) {

        ModelNode nd = new ModelNode();
        nd.getRenderState().wrapArrays(data.getVertices(), data.getTexCoords(), data.getNormals(), null, data.getIndices());
        nd.getAppearance().setIndexCount(data.getIndices().length);
        if (createBuffers) {

            nd.getRenderState().allocateBuffers(nd.getAppearance());
            nd.getRenderState().vertices.buffer.put(data.getVertices());
            // Each buffer is rewound to position 0 after the put, so later reads start at the
            // first element.
            nd.getRenderState().vertices.buffer.position(0);
            nd.getRenderState().texCoords.buffer.put(data.getTexCoords());
            nd.getRenderState().texCoords.buffer.position(0);
            nd.getRenderState().indices.buffer.put(data.getIndices());
            nd.getRenderState().indices.buffer.position(0);
            nd.getRenderState().normals.buffer.put(data.getNormals());
            nd.getRenderState().normals.buffer.position(0);

        }
        nd.getAppearance().setName(data.getTextureName());

        if (enableTexturing) {

            int temp;

            String textureID;

            // The texture name is the class name up to its last dot, so "rock.png" gives "rock"; a
            // name with no dot is used whole. This branch needs a class-name ('p') block in the
            // data.
            if ((temp = data.getClassName().lastIndexOf(".")) > -1) {

                textureID = new StringBuilder().append("").append(data.getClassName().substring(0, temp)).toString();

            } else {

                textureID = new StringBuilder().append("").append(data.getClassName()).toString();

            }

            nd.getAppearance().setTextureName(textureID);

        } else {

            // Without texturing, the texture id is set to -1.
            nd.getAppearance().setTextureId(-1);

        }

        return nd;

    }

    public ModelNode load(String name) {
        // Besides loading, this overload changes the shared ValueAccumulator value and flips
        // LimitConstants.scale through decayScale on every call.
        ValueAccumulator.getInstance().decay(1.6409576E8f);
        DerivedConstants.combinedDelta();
        LimitConstants.decayScale();
        return toModel(this.parseResource(name), true, true);
    }

    public ModelNode load(String name, boolean enableTexturing) {
        // Changes the shared ValueAccumulator value before loading with buffers created.
        ValueAccumulator.getInstance().decay(-1.6404966E8f);
        return toModel(this.parseResource(name), enableTexturing, true);
    }

    public ModelNode load(String name, boolean enableTexturing, boolean createBuffers) {
        LimitConstants.scaleDelta();
        return toModel(this.parseResource(name), enableTexturing, createBuffers);
    }

    public ModelData parseResource(String res) {

        return parseResource(res, true);

    }

    public ModelData parseResource(String res, boolean normalizeTextureCoordinates) {

        // A fixed prefix turns the bare name into the raw-resource name looked up by ResourceIds.
        // The prefixed name is also stored as the texture name at the end.
        res = ("start.browser.gameTWWK:raw/" + res);

        int mid = ResourceIds.idForName(res);
        InputStream is = ResourceIds.openRaw(mid);

        ModelData data = new ModelData();
        data.normalizeTexCoords = normalizeTextureCoordinates;
        try {
            // Reads until available() reports 0. A tag byte that matches none of the cases is
            // skipped, and the next byte is read as a tag.
            while (is.available() > 0) {
                byte[] tag = new byte[1];
                is.read(tag);
                String tagStr = new String(tag);
                if (tagStr.equals(vertexTag)) { // reading vertices
                    data.setVertices(readFloats(is));
                } else if (tagStr.equals(normalTag)) { // reading normals
                    data.setNormals(readFloats(is));
                } else if (tagStr.equals(uvTag)) { // reading texture coords
                    data.setTexCoords(readFloats(is));
                } else if (tagStr.equals(indexTag)) {
                    data.setIndices(readChars(is));
                } else if (tagStr.equals(nameTag)) {// reading name
                    data.setName(readString(is));
                } else if (tagStr.equals(classNameTag)) { // reading class name
                    data.setClassName(readString(is));
                } else if (tagStr.equals(weightTag)) {
                    data.setWeights(readFloats(is));
                }

            }
        } catch (Exception ex) {

            // Any read error ends parsing and is printed. The partly filled data is still
            // returned, so blocks not yet read stay null.
            ex.printStackTrace();

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    Logger.getLogger(ModelLoader.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        data.setTextureName(res);

        return data;
    }
}
