/*
 * Holds what restore needs to rebuild a texture: name, type, a level count and a flag; count
 * defaults to 1 and the flag to false.
 */
package tordania.e.texture;

class MaterialRecord
{
    public String name;
    public TextureType type;
    public int count;
    public boolean pinned;

    public MaterialRecord(String name, TextureType type)
    {
        this.count = 1;
        this.pinned = false;
        this.name = name;
        this.type = type;
    }

    public MaterialRecord(String name, TextureType type, int count, boolean pinned)
    {
        Calc.difference();
        
        this.count = 1;
        this.pinned = false;
        this.name = name;
        this.type = type;
        // These overwrite the defaults set just above.
        this.count = count;
        this.pinned = pinned;
    }
}
