/*
 * An abstract Renderer that draws its BucketManager's buckets for a viewport, relative to its own
 * map position mapPos. compile sets ready from the manager's compile result. render walks the
 * linked buckets, binding the manager's vertex and index buffers before each and passing the
 * bucket to a drawer chosen by its type; each drawer returns the next bucket to draw. setMatrix
 * builds the viewport's mvp matrix from the offset between mapPos and the viewport position.
 */
package app.render;

import app.bucket.BucketManager;
import app.bucket.LineDrawer;
import app.bucket.ListSupplier;
import app.bucket.RenderBucket;
import app.bucket.TexLineDrawer;
import app.bucket.TextureBucket;
import app.codec.MapPosition;
import app.codec.PositionEntry;
import app.math.MathUtil;

import java.util.logging.Logger;

import org.oscim.renderer.GLMatrix;

public abstract class RenderLayer extends Renderer {
	public static final Logger LOG = Logger.getLogger(RenderLayer.class.getName());
	public final BucketManager buckets = new BucketManager();
	public boolean changed;
	public MapPosition mapPos = new MapPosition();

	public synchronized void compile() {
		this.ready = this.buckets.compile();
	}

	@Override
	public synchronized void render(final Viewport viewport) {
		final MapPosition position = this.mapPos;
		DigestAlgorithm.enableTests(false, false);
		DigestAlgorithm.enableBlend(true);
		// E.g. viewport scale 8 over layer scale 2 gives 4.
		final float scale = (float) (viewport.pos.scale / position.scale);
		this.setMatrix(viewport, true);
		RenderBucket bucket = this.buckets.head;

		// whether the current matrix includes the view projection
		boolean projected = true;
		while (bucket != null) {
			final BucketManager manager = this.buckets;
			final GlBuffer vertices = manager.vertexBuffer;
			if (vertices != null) {
				DigestAlgorithm.bindBuffer(vertices.target, vertices.handle);
			}
			final GlBuffer indices = manager.indexBuffer;
			if (indices != null) {
				DigestAlgorithm.bindBuffer(indices.target, indices.handle);
			}
			// Only type 6 draws without the view projection; any other type restores the projected
			// matrix first.
			if (!projected && bucket.type != 6) {
				this.setMatrix(viewport, true);
				projected = true;
			}

			switch (bucket.type) {
				case 0:
					bucket = LineDrawer.draw(bucket, viewport, scale, this.buckets);
					break;
				case 1:
					// Passes pow2 of the zoom difference times mapPos scale divided by 2 to the
					// power of its zoomLevel.
					bucket = TexLineDrawer.draw(bucket, viewport, MathUtil.pow2(position.zoomLevel - viewport.pos.zoomLevel) * (float) (position.scale / (1 << position.zoomLevel)), this.buckets);
					break;
				case 2:
					bucket = ListSupplier.drawPolygons(bucket, viewport, 1.0F, true);
					break;
				case 3:
					bucket = ListSupplier.drawMeshes(bucket, viewport);
					break;
				case 5:
					DigestAlgorithm.enableBlend(true);
					ListSupplier.pass.setup(viewport);
					if (bucket.type == 5) {
						final TextureBucket textures = (TextureBucket) bucket;
						throw null;
					}
					break;
				case 6:
					// symbols are drawn without the view projection
					if (projected) {
						projected = false;
						this.setMatrix(viewport, false);
					}

					bucket = ListSupplier.drawSymbols(bucket, viewport, scale);
					break;
				case 7:
					bucket = ListSupplier.drawHairLines(bucket, viewport, 1.0F);
					break;
				case 8:
					bucket = ListSupplier.drawCircles(bucket, viewport);
					break;
				default:
					// Unknown types are logged and skipped by hand, so the loop still advances.
					LOG.severe("invalid bucket " + (int) bucket.type);
					bucket = (RenderBucket) bucket.next;
			}
		}

	}

	public final void setMatrix(final Viewport viewport, final boolean useProjection) {
		final float coordScale = GlUtil.COORD_SCALE;
		final GLMatrix matrix = viewport.mvp;
		final MapPosition mapPosition = this.mapPos;
		final double size = PositionEntry.SIZE;
		final MapPosition current = viewport.pos;
		final double tileScale = size * current.scale;
		// Offsets are in map units; tileScale, SIZE times the viewport scale, converts them to
		// pixels.
		double dx = mapPosition.x - current.x;
		final double dy = mapPosition.y - current.y;

		// wrap the horizontal offset around the world
		while (dx < 0.5) {
			dx += 1.0;
		}

		// The first loop leaves dx in [0.5, 1.5) and this one subtracts 1 once if above 0.5, so dx
		// ends in (-0.5, 0.5]; e.g. -0.7 rises to 1.3 and returns to 0.3.
		while (dx > 0.5) {
			dx -= 1.0;
		}

		// The third argument is the same scale ratio render computes, divided by COORD_SCALE.
		matrix.n((float) (dx * tileScale), (float) (dy * tileScale), (float) (current.scale / mapPosition.scale) / coordScale);
		matrix.d(useProjection ? viewport.viewProj : viewport.proj);
	}
}
