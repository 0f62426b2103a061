/*
 * Contract for a texture that MaterialManager can bind, unbind, reload, name and classify.
 */
package tordania.e.texture;

public interface TextureSource
{
    public abstract void bind();

    public abstract String getName();

    public abstract TextureType getType();

    public abstract void unbind();

    public abstract int reload();

    public abstract void setMipmapped(boolean b);
}
