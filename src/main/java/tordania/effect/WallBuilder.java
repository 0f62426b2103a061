/*
 * Assembles a square ring of wall, gate and tower models into one group and takes the rebuilt
 * result as this node's own render data. Five models are loaded in turn; after each load, one node
 * object is given a new PointRotationYTransform and added to the group once per placement. Every
 * placement lies on an edge x = ±18.3 or z = ±18.3, or on a diagonal cutting a corner of that
 * square.
 */
package tordania.effect;

import tordania.core.Engine2;
import tordania.gfx.ModelGroup;
import tordania.gfx.ModelNode;
import tordania.model.ModelLoader;
import tordania.core.CompressedTexture;
import tordania.core2.PointRotationYTransform;

public class WallBuilder extends ModelNode {

    /**
     * Every construction loads the five models again and builds a fresh group.
     */
    public WallBuilder() {
        GainState.getInstance().decay(1.9607174E08F);
        ModelGroup mg = new ModelGroup(Engine2.textures().register(new CompressedTexture("wall", false, 10)));
        ModelLoader loader = new ModelLoader();
        // Placements reuse this node object: each pair of lines sets its transform and then passes
        // it to addNode again, so a new load is needed only when the model changes.
        ModelNode n = loader.load("wallgates", false);
        // Gates sit at the midpoints of the x = -18.3 and z = 18.3 edges; straight pieces on an x
        // edge take 90 as fourth argument and pieces on a z edge take 0.
        n.setTransform(new PointRotationYTransform(-18.3f, 0, 0, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(0, 0, 18.3f, 0));
        mg.addNode(n);

        // The centre piece fills the other two midpoints, z = -18.3 and x = 18.3.
        n = loader.load("wallcenter", false);
        n.setTransform(new PointRotationYTransform(0, 0, -18.3f, 0));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(18.3f, 0, 0, 90));
        mg.addNode(n);

        // Eight big towers flank the four midpoints at offset 2.1 on each side, e.g. (-18.3, 2.1)
        // and (-18.3, -2.1) beside the gate.
        n = loader.load("walltowerbig", false);
        n.setTransform(new PointRotationYTransform(-18.3f, 0, 2.1f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-18.3f, 0, -2.1f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(2.1f, 0, 18.3f, 0));
        mg.addNode(n);
        n.setTransform(new PointRotationYTransform(-2.1f, 0, 18.3f, 0));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(2.1f, 0, -18.3f, 0));
        mg.addNode(n);
        n.setTransform(new PointRotationYTransform(-2.1f, 0, -18.3f, 0));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(18.3f, 0, 2.1f, 90));
        mg.addNode(n);
        n.setTransform(new PointRotationYTransform(18.3f, 0, -2.1f, 90));
        mg.addNode(n);

        // Eight angle pieces sit at offset 3.8; the two of each pair differ by 180 in the fourth
        // argument (-90 and 90 on x edges, 0 and 180 on z edges).
        n = loader.load("wallangle", false);
        n.setTransform(new PointRotationYTransform(-18.3f, 0, 3.8f, -90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-18.3f, 0, -3.8f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(18.3f, 0, 3.8f, -90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(18.3f, 0, -3.8f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(3.8f, 0, -18.3f, 0));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-3.8f, 0, -18.3f, 180));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(3.8f, 0, 18.3f, 0));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-3.8f, 0, 18.3f, 180));
        mg.addNode(n);

        // Along each half edge small towers and small walls alternate outward, towers at 5.5, 8.7
        // and 11.9 and walls at 7.2 and 10.4, though the code groups them by model, so moving one
        // segment means editing both groups.
        n = loader.load("walltowersmall", false);

        n.setTransform(new PointRotationYTransform(-18.3f, 0, 5.5f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-18.3f, 0, -5.5f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(18.3f, 0, 5.5f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(18.3f, 0, -5.5f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(5.5f, 0, -18.3f, 0));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-5.5f, 0, -18.3f, 0));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(5.5f, 0, 18.3f, 0));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-5.5f, 0, 18.3f, 0));
        mg.addNode(n);


        n.setTransform(new PointRotationYTransform(-18.3f, 0, 8.7f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-18.3f, 0, -8.7f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(18.3f, 0, 8.7f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(18.3f, 0, -8.7f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(8.7f, 0, -18.3f, 0));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-8.7f, 0, -18.3f, 0));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(8.7f, 0, 18.3f, 0));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-8.7f, 0, 18.3f, 0));
        mg.addNode(n);




        // At offset 11.9 the towers take 23 on z edges and 67 on x edges, summing to 90, with the
        // sign of x * z, e.g. (11.9, -18.3) gets -23.
        n.setTransform(new PointRotationYTransform(-11.9f, 0, -18.3f, 23));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-11.9f, 0, 18.3f, -23));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(11.9f, 0, -18.3f, -23));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(11.9f, 0, 18.3f, 23));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-18.3f, 0, -11.9f, 67));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-18.3f, 0, 11.9f, -67));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(18.3f, 0, -11.9f, -67));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(18.3f, 0, 11.9f, 67));
        mg.addNode(n);


        // These eight towers cut each corner at 45; each has |x| + |z| near 30.35, close to the
        // 11.9 towers where 11.9 + 18.3 = 30.2.
        n.setTransform(new PointRotationYTransform(-14.25f, 0, -16.099998f, 45));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-16.099998f, 0, -14.25f, 45));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(14.25f, 0, -16.099998f, -45));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(16.099998f, 0, -14.25f, -45));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-14.25f, 0, 16.099998f, -45));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-16.099998f, 0, 14.25f, -45));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(14.25f, 0, 16.099998f, 45));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(16.099998f, 0, 14.25f, 45));
        mg.addNode(n);


        // Sixteen small walls lie at offsets 7.2 and 10.4 on every edge, between the small towers.
        n = loader.load("wallsmall", false);


        n.setTransform(new PointRotationYTransform(-18.3f, 0, 7.2f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-18.3f, 0, -7.2f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(18.3f, 0, 7.2f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(18.3f, 0, -7.2f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(7.2f, 0, -18.3f, 0));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-7.2f, 0, -18.3f, 0));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(7.2f, 0, 18.3f, 0));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-7.2f, 0, 18.3f, 0));
        mg.addNode(n);


        n.setTransform(new PointRotationYTransform(-18.3f, 0, 10.4f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-18.3f, 0, -10.4f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(18.3f, 0, 10.4f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(18.3f, 0, -10.4f, 90));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(10.4f, 0, -18.3f, 0));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-10.4f, 0, -18.3f, 0));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(10.4f, 0, 18.3f, 0));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-10.4f, 0, 18.3f, 0));
        mg.addNode(n);

        // Twelve diagonal walls, three per corner at (13.0, 17.2), (15.13, 15.13) and (17.2,
        // 13.0), interleave with the corner towers at 14.25 and 16.1; the sign again follows x *
        // z.
        n.setTransform(new PointRotationYTransform(-13.0f, 0, -17.199999f, 45));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-17.199999f, 0, -13.0f, 45));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-15.129999f, 0, -15.129999f, 45));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(13.0f, 0, -17.199999f, -45));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(17.199999f, 0, -13.0f, -45));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(15.129999f, 0, -15.129999f, -45));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-13.0f, 0, 17.199999f, -45));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-17.199999f, 0, 13.0f, -45));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(-15.129999f, 0, 15.129999f, -45));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(13.0f, 0, 17.199999f, 45));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(17.199999f, 0, 13.0f, 45));
        mg.addNode(n);

        n.setTransform(new PointRotationYTransform(15.129999f, 0, 15.129999f, 45));
        mg.addNode(n);




        // Rebuilt once after the last addNode; the group's render state and appearance then become
        // this node's meshData and geometry.
        mg.rebuild();
        this.meshData = mg.getRenderState();
        this.meshData.releaseArrays();
        this.geometry = mg.getAppearance();
    }

}
