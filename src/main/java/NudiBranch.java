/*
 * Processing sketch that moves a root point along a fixed orbit and has a chain of 33 segments
 * follow it, with an audio spectrum feeding each segment's layer radius. Each frame, tweened
 * slider values reach the Controls fields first. The 2D overlay is then drawn in the camera HUD,
 * and the control values plus one FFT band are copied into every segment. Next the root is
 * positioned, the root and then each segment are parsed in chain order, and finally the mesh
 * passes chosen by the toggles are drawn. Pressing space randomizes the sliders.
 */
import controlP5.ControlEvent;

import ddf.minim.AudioPlayer;
import ddf.minim.Minim;
import ddf.minim.analysis.FFT;

import java.awt.Dimension;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import peasy.PeasyCam;

import processing.core.PApplet;
import processing.opengl.PGraphicsOpenGL;

import toxi.geom.Ray3D;
import toxi.geom.Vec3D;
import toxi.processing.ToxiclibsSupport;

public class NudiBranch extends PApplet
{
  /*
 @sec Objects
   */
  // Guides
  Guides guides;

  // cam
  PeasyCam cam;
  // Segments
  int totalSegments = 33;
  /**
   * The root of the chain: it is its own parent and gets its position set directly each frame.
   */
  Segment firstSegment;
  /**
   * Ordered so every segment's parent comes before it, which lets one pass in list order update
   * the chain.
   */
  ArrayList<Segment> segmentList = new ArrayList<Segment>();
  // utils for textoutput, vector
  private static PrintStream out=System.out;
  public static ToxiclibsSupport gfx; 
  private Vec3D mouseVec; // 3D Version

  Minim minim;//audio context
  AudioPlayer jingle;
  FFT fftLin;
  FFT fftLog;

  float height3;
  float height23;
  float spectrumScale = 2f;

  // phase of the root's orbit
  float speeder = 0f;

  /*
 GUI
   */
  Controls controls;

  public static void main(String[] args) {
    PApplet.main(new String[] {
      "NudiBranch"
    }
    );
  }

  /**
  * setup // One-time method to initialize the program.
  */
  public void setup()
  {

    // (1) 3D w/ OpenGL config
    size(1200, 800, "processing.opengl.PGraphicsOpenGL");
    setSize(new Dimension(1200, 800));//opengl

    background(10);

    // Camera starts 1000 units from the origin; the 0 ms duration makes lookAt take effect
    // immediately.
    cam = new PeasyCam(this, 1000);
    cam.lookAt(0, 0, 0, 0L);


    // (2) ToxiClibs
    gfx = new ToxiclibsSupport(this);//default

    // (3) Controls
    controls = new Controls(this);
    controls.createControls();
    // Called right after createControls because the tweener must already exist; the sliders then
    // glide from 0 to the defaults.
    controls.setAsDefaultSliders();

    // (4) Segments + their parents
    guides = new Guides(this);

    firstSegment = new Segment(this);
    firstSegment.seed = 0;
    firstSegment.seedNormal = 0;
    firstSegment.seedNormalReversed = 1 - firstSegment.seedNormal;
    firstSegment.parentSegment = firstSegment;

    for (int i=0; i<totalSegments; ++i) {
      Segment segment = new Segment(this);
      segment.seed = i+1;
      // The float cast avoids integer division: i = 0 gives 1/33 ≈ 0.03, and i = 32 gives 33/33 =
      // 1.
      segment.seedNormal = (float)(i+1) / totalSegments;
      segment.seedNormalReversed = 1.0f - segment.seedNormal;

      // link to the previous segment, the first one to the root
      if (i==0) {
        segment.parentSegment = firstSegment;
      } 
      else {
        // The parent is the last segment added, so each new segment follows the one before it.
        segment.parentSegment = segmentList.get(segmentList.size()-1);
      }

      // start with random setup
      segment.randomizeCurrentControls();
      segment.setPreviousControls();

      segmentList.add(segment);
    }

    // These handles from the OpenGL renderer are what getMouse3D uses.
    gl = ((PGraphicsOpenGL)g).gl;
    glu = ((PGraphicsOpenGL)g).glu;
    // Reused each frame to hold the root's orbit position.
    mouseVec = new Ray3D();

    //audio
    minim= new Minim(this);
    jingle = minim.loadFile("derezzed.mp3", 2048);
    jingle.loop();

    fftLog = new FFT(jingle.bufferSize(), jingle.sampleRate()); 

    // Groups the spectrum into log-spaced averages, with the lowest band 60 Hz wide and 7 bands
    // per octave; updateControlParams indexes these averages.
    fftLog.logAverages(60, 7);
  }

  /**
  * Runs the program perpetually
  */
  public void draw()
  {
    // Runs first so every Controls field holds this frame's tweened value before anything reads
    // it.
    controls.updateParams();

    // (1) Background
    background(5);

    // Everything up to endHUD draws in screen space, unaffected by the camera.
    cam.beginHUD();

    // 2D overlay: scope and controls
    guides.draw2DScope();
    controls.draw();

    updateControlParams();

    cam.endHUD(); 

    lights();  

    // draw axis for debug
    if (controls.isGuideVisible) guides.draw3DAxes(400);
    // The box is drawn every frame; only the axes depend on the guide toggle.
    guides.draw3DBox(400);

    // move the root
    speeder +=  0.025f * controls.rootSpeed;
    // record current pos
    mouseVec.x = 0 + sin(PI * speeder * 0.5f) * controls.rootRadius;
    // x, set just above, runs at half the angular rate of y and z, so the path repeats every 4
    // units of speeder. With rootSpeed 0.25, speeder grows 0.00625 per frame, so one loop takes
    // 640 frames.
    mouseVec.y = 0 + cos(PI * speeder) * controls.rootRadius;
    mouseVec.z = 0 + sin(PI * speeder) * controls.rootRadius;
 
    // Current and previous are both set to the new point because the root has no motion history of
    // its own.
    firstSegment.current.set(mouseVec);
    firstSegment.previous.set(mouseVec);
    // The root is parsed before the chain so segment 0 follows its updated position.
    firstSegment.parse(); 

    Segment segment = segmentList.get(0); 
    segment.parse(); 

    // Mesh passes start at index 2, so of the 33 segments the first two are updated but never
    // drawn.
    int startId = 2;

    for (int i=0; i<totalSegments; ++i) {

      // (3) update each segment
      segment = segmentList.get(i);
      segment.parse();
    }

    // Each flag is checked on its own, so several passes can be drawn over the same segments in
    // one frame.
    if (controls.isFillMeshVisible) {

      // (4) draw the meshes
      for (int i=startId; i<totalSegments; ++i) {
        segment = segmentList.get(i);
        segment.drawFillMesh(gfx);
      }
    }
    if (controls.isDotMeshVisible) {   
      for (int i=startId; i<totalSegments; ++i) {   
        segment = segmentList.get(i);
        segment.drawDotMesh(gfx);
      }
    }
    if (controls.isLineTrailVisible) {   
      for (int i=startId; i<totalSegments; ++i) {   
        segment = segmentList.get(i);
        segment.drawLineTrailMesh(gfx);
      }
    }
    if (controls.isLineHairVisible) {   
      for (int i=startId; i<totalSegments; ++i) {   
        segment = segmentList.get(i);
        segment.drawLineHairMesh(gfx);
      }
    }
    if (controls.isLineCenterVisible) {   
      for (int i=startId; i<totalSegments; ++i) {   
        segment = segmentList.get(i);
        segment.drawLineCenter(gfx);
      }
    }
  }

  public void keyPressed () {
    if (key == ' ') {
      reset();
    }
  }

  public void reset() {
    controls.randomizeSliders();
  }

  /*
   * Retrieve world pos from selected cursor pos
   *
   */

  /***********************************
 Object Picking Functions
 they are accesed via the global variables 
 gl Graphics object for Object Picking
 glu State for Object Picking
 ***********************************/

  GL gl;
  GLU glu;

  // 3D position
  /**
  * get3D Coordinates method loads a GL context and forces a read of the depth buffer
  */
  float[] getMouse3D() {
    ((PGraphicsOpenGL)g).beginGL();

    // Reads the current viewport and matrices together with the depth under the cursor, then
    // unprojects to world coordinates; it needs the GL context opened by beginGL above.
    int[] viewport = new int[4];
    double[] proj = new double[16];
    double[] model = new double[16];

    gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);
    gl.glGetDoublev(GL.GL_PROJECTION_MATRIX, proj, 0);
    gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX, model, 0);

    // === get the current depth ============
    FloatBuffer fb = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    // Flips y because GL rows count up from the bottom: with height 800 and mouseY 100, row 700 is
    // read.
    gl.glReadPixels(mouseX, height - mouseY, 1, 1, GL.GL_DEPTH_COMPONENT, GL.GL_FLOAT, fb);
    fb.rewind();

    double[] mousePosArr = new double[4];
    // ======================================
    glu.gluUnProject(mouseX, height - mouseY, fb.get(0), model, 0, proj, 0, 
    viewport, 0, mousePosArr, 0);
    // ======================================

    ((PGraphicsOpenGL)g).endGL();

    // Only x, y and z of the unprojected point are returned.
    return (new float[] {
      (float)mousePosArr[0], (float)mousePosArr[1], (float)mousePosArr[2]
    });
  }


  private void updateControlParams()
  {
    // Analyses the current audio buffer once per frame, before any segment reads a band.
    fftLog.forward(jingle.mix);

    for (Segment segment : segmentList)
    { 
      segment.segmentScalar = controls.rootScalar;
      segment.frameCountScalar = controls.rootFrameCountScalar;
      segment.seedNormalScalar = controls.rootSeedNormalScalar;
      segment.layerRadiusOffset = controls.rootLayerRadiusOffset;

      // Picks a band that shifts by one each frame and differs per segment: frameCount 100 and
      // seed 5 give 95 % 32 = 31. Band indices 0 to 31 must therefore exist in the log averages.
      int avg = abs(frameCount-(int)segment.seed)%(totalSegments-1);

      // The square root tames loud bands: an average of 16 adds 4 × 15 = 60 to a base of 150,
      // giving 210 with default settings.
      segment.layerRadiusScalar = controls.rootLayerRadiusScalar + 
      sqrt(fftLog.getAvg(avg)) * 
      controls.rootLayerAudioScalar;
      segment.layerSpeedOffset = controls.rootLayerSpeedOffset;
      segment.layerRadiusOscillator = controls.rootLayerRadiusOscillator;
      segment.layerRadiusOscillatorOffset = controls.rootLayerRadiusOscillatorOffset;

      segment.flappingSpeedNormal = controls.rootFlappingSpeedNormal;
      segment.flappingSpeedOffset = controls.rootFlappingSpeedOffset;

      segment.maxAngle = controls.rootMaxAngle;
      segment.frameCount = frameCount;
    }
  }

  // @sec 6. EVENTS

  public void stopCamera() {
    System.out.println("stopCamera");
  }

  public void controlEvent(ControlEvent theEvent) {
  }

  public void mouseReleased() {
    // Turns camera mouse control back on whenever the mouse button is released.
    cam.setActive(true);
  }



  public void setLineStyle(int weightParam, int colorParam, float alphaParam)
  {
    noFill(); 
    strokeWeight(weightParam);
    // alphaParam is a 0–1 fraction scaled to 0–255, so 0.5 gives 127.5.
    stroke(colorParam, 255.0f * alphaParam);
  }

  public float getRandom(float a, float b)
  {
    // Uniform in [a, b): with a = -10 and b = 10, Math.random() = 0.25 gives -5.
    return (float)Math.random() * (b-a) + a;
  }
}
