/*
 * Shows a car on the home screen using the CarModelBase model, adding a shadow from the cache
 * scaled to 0.8. When OpenGL ES 2 is in use, it gives the body a GLSL shader that adds diffuse,
 * specular and reflection-map lighting. The shader is built only while g_shader is null, so later
 * instances reuse it, but every instance sets its uniforms again. If building or configuring it
 * throws, g_shader is cleared and the body keeps its default rendering.
 */
package com.raldador.race.componements;

import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.race.service.CarModelCache;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class CarModelHome extends CarModelBase{
	private static final long serialVersionUID = -5185382287014811600L;

	private Object3D shadow = null;
	public CarModelHome(World _world, int carstyleid) {
		super(_world, carstyleid);
		// The shadow is nudged slightly down and forward, added to the world and attached to the
		// body so it follows it.
		shadow = CarModelCache.instance().getShadow();
		shadow.translate(0,-0.01f, 0.02f);
		_world.addObject(shadow);
		addToBody(shadow);
		shadow.scale(0.8f);
		if (JPCTSurfaceView.USE_OPENGLES_2) {
			try {
				if (g_shader == null) {
					// The vertex stage outputs view-space position, normal and eye vector, plus
					// the vector from the vertex to a light point placed lightDistance along
					// lightDirection. The fragment stage samples textureUnit1 by the xz of the
					// reflected eye vector and tints it with the base texture. It adds diffuse and
					// a shiness-powered specular term, and forces alpha to 1.
					g_shader = new GLSLShader(
					// Vertex Shader
							"\n"
									+ "uniform mat4 modelViewMatrix; \n"
									+ "uniform mat4 modelViewProjectionMatrix; \n"
									+ "attribute vec4 position; \n"
									+ "attribute vec3 normal; \n"
									+ "attribute vec2 texture0; \n"
									+ "uniform vec3 lightDirection;  \n"
									+ "uniform float lightDistance;  \n"
									+ "varying vec3 vv;\n"
									+ "varying vec3 vl;\n"
									+ "varying vec3 ve;\n"
									+ "varying vec3 vn;\n"
									+ "varying vec3 ll;\n"
									+ "varying vec2 texCoord;    \n"
									+ "void main(void) { \n"
									+ "  texCoord = texture0.xy; \n"
									+ "  vv = vec3(modelViewMatrix * position);\n"
									+ "  ve = -modelViewMatrix[3].xyz;;\n"
									+ "  vn = (modelViewMatrix * vec4(normal,0.0)).xyz;\n"
									+ "  vl = normalize(lightDirection.xyz) * lightDistance - vv;\n"
									+ "  float vlSquare = dot(vl, vl);  \n"
									+ "  ll = vl * inversesqrt(vlSquare);  \n"
									+ "  gl_Position = modelViewProjectionMatrix * position; \n"
									+ "  texCoord = texture0.xy; \n" + "} "
									+ "",
							// Fragment Shader
							"\n"
									+ "precision mediump float; \n"
									+ "uniform vec3 ambientIntensity; \n"
									+ "uniform vec3 diffuseIntensity;    \n" // surface
																				// colour
									+ "uniform float shiness;    \n"
									+ "uniform vec3 specularIntensity;   \n" // specular
																				// colour
									+ "uniform vec3 reflectiveIntensity; \n"
									+ "uniform sampler2D textureUnit0; \n" // regular
																			// texture
									+ "uniform sampler2D textureUnit1; \n" // reflection
																			// map
									+ "varying vec3 vl;\n"
									+ "varying vec3 vv;\n"
									+ "varying vec3 vn;\n"
									+ "varying vec3 ve;\n"
									+ "varying vec3 ll;\n"
									+ "varying vec2 texCoord;    \n"
									+ "void main () \n"
									+ "{ \n"
									+ "  vec3 nn = normalize(vn); \n"
									+ "  vec3 ne = normalize(ve); \n"
									+ "  vec3 nl = normalize(vl); \n"
									+ "  vec3 nll = normalize(ll); \n"
									+ "  vec4 base = texture2D(textureUnit0, texCoord) ; \n"
									+ "  vec3 nr = normalize(reflect(ne, nn));  \n"
									+ "  vec4 reflectiveColor = base * texture2D(textureUnit1, nr.xz); \n"
									+ "  reflectiveColor *= vec4(reflectiveIntensity, 1.0); \n"
									+ "  float diffuse = clamp(max(dot(nn,nl), 0.0), 0.0, 1.0);  \n"
									+ "  vec4 diffuseColor = base * vec4(diffuse * diffuseIntensity, 1.0) ;  \n"
									+ "  float specular = pow(max(dot(nll, nn), 0.0), shiness);  \n"
									+ "  vec4 specularColor = vec4(specular * specularIntensity, 1.0);\n"
									+ "  vec4 ambientColor = vec4(ambientIntensity, 1.0);\n"
									+ "  gl_FragColor = diffuseColor + specularColor + reflectiveColor; \n"
									+ "  gl_FragColor.a = 1.0;   \n" + "}      ");
				}

				// lightDirection (3, 5, 2) has length √38 ≈ 6.16, so with lightDistance 3 the
				// light point sits at about (1.46, 2.43, 0.97) in view space.
				g_shader.setStaticUniform("ambientIntensity", new SimpleVector(
						0.1, 0.1, 0.1));
				g_shader.setStaticUniform("lightDirection", new SimpleVector(
						3.0f, 5.0f, 2.0f));
				g_shader.setStaticUniform("lightDistance", 3.0f);
				g_shader.setStaticUniform("reflectiveIntensity",
						new SimpleVector(0.8f, 0.8f, 0.8f));
				g_shader.setStaticUniform("diffuseIntensity", new SimpleVector(
						1.0f, 1.0f, 1.0f));
				g_shader.setStaticUniform("specularIntensity",
						new SimpleVector(1.0f, 1.0f, 1.0f));
				g_shader.setStaticUniform("shiness", 10.0f);
				body.setShader(g_shader);
			} catch (Exception e) {
				// Clearing the field lets the next instance try to build the shader again.
				g_shader = null;
			}
		}
	}
	
	@Override
	public void update(float step){
		super.update(step);
	}
}
