package tordania.shader.manager;

/**
 * this is an enum of shaders we will use in this project.
 *
 * */
public enum ShaderType {
	/**
	 * None has no program; getOrCreateShader maps it to PerPixelTexturedShaderNoLight.
	 */
	None(0),
	PerPixelTexturedShader(1),
    PerPixelTexturedColoredShader(2),
	PerPixelTexturedShaderNoLight(3),
    PerVertexColoredShaderNoLight(4),
    SkeletonTexturedShader(5),
    PointShader(6),
    WaterShader(7),
    CubemapShader(8),
    WaterShaderLighted(9),
    BumpmapShader(10),
    PerVertexTexturedShader(11);


	private int id;

	/**
	 * Ids are ShaderManager keys. They must stay unique and below 51, where registered shader ids
	 * begin.
	 */
	ShaderType(int id) {
		this.id = id;
	}

    public int getId() {
		return id;
	}
}
