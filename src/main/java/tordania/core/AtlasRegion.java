package tordania.core;

/** The place of one bitmap inside a GroupTexture atlas, in texture and in pixel units. */
class AtlasRegion {
    float u;
    float v;
    float uSize;
    float vSize;
    int x;
    int y;
    int rowHeight;
}
