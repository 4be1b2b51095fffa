/*
 * Builds the on-screen control panel whose toggles and sliders set the public fields the sketch
 * reads each frame, and animates those sliders between presets. createControls must run first: it
 * creates the ControlP5 panel, binds every controller by name to a field or method of this object
 * through plugTo, and builds one tween with a parameter per slider. setAsDefaultSliders and
 * randomizeSliders give each tween parameter the field's current value as its start and a target
 * as its end, then play the tween. updateParams, called once per frame, copies each parameter's
 * position into its slider, and through plugTo the slider writes it back to the field.
 */
import controlP5.ControlEvent;
import controlP5.ControlP5;

import ijeoma.motion.Motion;
import ijeoma.motion.Parameter;
import ijeoma.motion.tween.Tween;

import processing.core.PApplet;

public class Controls extends BoilerPlate
{
  PApplet parent;
  ControlP5 controlP5;

  /**
   * Visibility flags set by the toggles; the sketch's draw reads each one to decide whether that
   * mesh pass runs for the segments.
   */
  public boolean isGuideVisible;
  public boolean isFillMeshVisible;
  public boolean isDotMeshVisible;
  public boolean isLineTrailVisible;
  public boolean isLineHairVisible;
  public boolean isLineCenterVisible;
  /**
   * Slider-bound values: each field shares its name with a slider, so plugTo writes the slider
   * value here whenever it changes, whether from a drag or from updateParams.
   */
  public float rootRadius;
  public float rootSpeed;
  public float rootScalar;
  public float rootFrameCountScalar;
  public float rootSeedNormalScalar;
  public float rootLayerRadiusOffset;
  public float rootLayerAudioScalar;
  public float rootLayerRadiusScalar;
  public float rootLayerSpeedOffset;
  public float rootLayerRadiusOscillator;
  public float rootLayerRadiusOscillatorOffset;
  public float rootFlappingSpeedOffset;
  public float rootFlappingSpeedNormal;
  public float rootMaxAngle;

  /**
   * One tween carrying fourteen parameters, one per slider; each parameter name is the slider name
   * plus "Controller", and updateParams relies on that pairing.
   */
  private Tween tweener;
  // the tween's seek position when updateParams last wrote the sliders
  private float lastSeekPosition;
  
  /**
   * Only stores the applet; controlP5 and tweener stay null until createControls runs, so no other
   * method may be called before it.
   */
  Controls(PApplet pApplet) {
    parent = pApplet;
  }
    
  public void createControls()
  {
    // Auto-draw is turned off so the panel appears only when draw is called, which the sketch does
    // inside the camera's HUD block so the panel stays flat over the 3D scene.
    controlP5 = new ControlP5(parent);
    controlP5.setAutoDraw(false); 

    int offsetX = 10;
    int offsetY = 10;

    int buttonWidth = 100;
    int buttonHeight = 20;
    int buttonMargin = 5;

    int sliderWidth = 290;
    int sliderHeight = 12; 
    int sliderHeightSpread = 20;

    // Toggles sit in one row, each 130 px to the right of the last, so their x positions run 10,
    // 140, 270, 400, 530, 660.
    float inc = 130; 
    float offsetScaleX = 0;

    /*
 RADIO BUTTONS
     */
    toggleIsGuideVisible(false);
    toggleFillMesh(true);
    toggleDotMesh(false);
    toggleLineTrail(false);
    toggleLineHair(false);
    toggleLineCenter(false);

    // The flag fields were set just above, before this point, because addToggle reads them here as
    // each toggle's starting state. The toggle row lands at y = 10 + 20 + 5 = 35.
    offsetY += buttonHeight + buttonMargin;
    controlP5.addToggle( "toggleIsGuideVisible", isGuideVisible, offsetX+offsetScaleX, offsetY, buttonWidth, buttonHeight).plugTo(this); 
    offsetScaleX += inc; 
    controlP5.addToggle("toggleFillMesh",isFillMeshVisible,offsetX+offsetScaleX,offsetY,buttonWidth,buttonHeight).plugTo(this);
    offsetScaleX += inc; 
    controlP5.addToggle( "toggleDotMesh", isDotMeshVisible, offsetX+offsetScaleX, offsetY, buttonWidth, buttonHeight).plugTo(this);
    offsetScaleX += inc; 
    controlP5.addToggle( "toggleLineTrail", isLineTrailVisible, offsetX+offsetScaleX, offsetY, buttonWidth, buttonHeight).plugTo(this);
    offsetScaleX += inc; 
    controlP5.addToggle( "toggleLineHair", isLineHairVisible, offsetX+offsetScaleX, offsetY, buttonWidth, buttonHeight).plugTo(this);
    offsetScaleX += inc; 
    controlP5.addToggle( "toggleLineCenter", isLineCenterVisible, offsetX+offsetScaleX, offsetY, buttonWidth, buttonHeight).plugTo(this);
    offsetScaleX += inc; 

    /*
 ROOT CONTROLS
     */

    offsetY += buttonHeight + buttonMargin;

    offsetY += buttonHeight + buttonMargin;
    // Sliders stack vertically, 25 px apart, with an extra 20 px between groups: after two 25 px
    // steps the first slider sits at y = 85, the next two at 110 and 135, and the next group
    // starts at 160 + 20 = 180.
    controlP5.addSlider( "rootSpeed", 0, 1, rootSpeed, offsetX, offsetY, sliderWidth, sliderHeight).plugTo(this);  
    offsetY += buttonHeight + buttonMargin;
    controlP5.addSlider( "rootRadius", 0, 1000, rootRadius, offsetX, offsetY, sliderWidth, sliderHeight).plugTo(this);  
    offsetY += buttonHeight + buttonMargin;
    controlP5.addSlider( "rootScalar", 0, 100, rootScalar, offsetX, offsetY, sliderWidth, sliderHeight).plugTo(this);  
    offsetY += buttonHeight + buttonMargin;

    /*
 ROOT FRAMECOUNT CONTROLS
     */

    offsetY += sliderHeightSpread;
    // The slider range also clamps values that updateParams writes, so a tween target outside a
    // slider's min and max would show up clamped.
    controlP5.addSlider( "rootFrameCountScalar", -0.25f, 0.25f, rootFrameCountScalar, offsetX, offsetY, sliderWidth, sliderHeight).plugTo(this);  
    offsetY += buttonHeight + buttonMargin;
    controlP5.addSlider( "rootSeedNormalScalar", 0, 10, rootSeedNormalScalar, offsetX, offsetY, sliderWidth, sliderHeight).plugTo(this);  
    offsetY += buttonHeight + buttonMargin;

    /*
 ROOT FOLLOWER CONTROLS
     */

    offsetY += sliderHeightSpread;
    controlP5.addSlider( "rootLayerRadiusOffset", 0, 500, rootLayerRadiusOffset, offsetX, offsetY, sliderWidth, sliderHeight).plugTo(this);
    offsetY += buttonHeight + buttonMargin;
    controlP5.addSlider( "rootLayerAudioScalar", -100, 100, rootLayerAudioScalar, offsetX, offsetY, sliderWidth, sliderHeight).plugTo(this);
    offsetY += buttonHeight + buttonMargin;
    controlP5.addSlider( "rootLayerRadiusScalar", -500, 500, rootLayerRadiusScalar, offsetX, offsetY, sliderWidth, sliderHeight).plugTo(this);
    offsetY += buttonHeight + buttonMargin;  

    offsetY += sliderHeightSpread;
    controlP5.addSlider( "rootLayerSpeedOffset", 0, 15, rootLayerSpeedOffset, offsetX, offsetY, sliderWidth, sliderHeight).plugTo(this);
    offsetY += buttonHeight + buttonMargin;
    controlP5.addSlider( "rootLayerRadiusOscillator", 0, 5, rootLayerRadiusOscillator, offsetX, offsetY, sliderWidth, sliderHeight).plugTo(this);
    offsetY += buttonHeight + buttonMargin;
    controlP5.addSlider( "rootLayerRadiusOscillatorOffset", 0, 5, rootLayerRadiusOscillatorOffset, offsetX, offsetY, sliderWidth, sliderHeight).plugTo(this);
    offsetY += buttonHeight + buttonMargin;  

    /*
 SEGMENT FLAPPING CONTROLS
     */

    offsetY += sliderHeightSpread;
    controlP5.addSlider( "rootFlappingSpeedNormal", 0, 1, rootFlappingSpeedNormal, offsetX, offsetY, sliderWidth, sliderHeight).plugTo(this);
    offsetY += buttonHeight + buttonMargin;
    controlP5.addSlider( "rootFlappingSpeedOffset", -50, 50, rootFlappingSpeedOffset, offsetX, offsetY, sliderWidth, sliderHeight).plugTo(this);
    offsetY += buttonHeight + buttonMargin;

    /*
 SEGMENT ANGLE CONTROLS
     */

    offsetY += sliderHeightSpread;
    controlP5.addSlider( "rootMaxAngle", 0, 360, rootMaxAngle, offsetX, offsetY, sliderWidth, sliderHeight).plugTo(this);
    offsetY += buttonHeight + buttonMargin;

    /*
 BUTTONS
     */
    offsetY += sliderHeightSpread;
    // Buttons named after the no-argument methods randomizeButton and defaultButton, so plugTo
    // makes a click call those methods.
    controlP5.addButton("randomizeButton", 0, offsetX, offsetY, sliderWidth, buttonHeight).plugTo(this);
    offsetY += buttonHeight + buttonMargin;
    controlP5.addButton("defaultButton", 0, offsetX, offsetY, sliderWidth, buttonHeight).plugTo(this);
    offsetY += buttonHeight + buttonMargin;

    /*
 SETUP TWEENER (TWEENS PARAMS)
     */

    Motion.setup(parent);
    // The tween must exist before setAsDefaultSliders, randomizeSliders or updateParams run, since
    // each of them dereferences it.
    tweener = new Tween();

    tweener.addParameter(new Parameter("rootSpeedController"));
    tweener.addParameter(new Parameter("rootRadiusController"));
    tweener.addParameter(new Parameter("rootScalarController"));
    tweener.addParameter(new Parameter("rootFrameCountScalarController"));
    tweener.addParameter(new Parameter("rootSeedNormalScalarController"));
    tweener.addParameter(new Parameter("rootLayerRadiusOffsetController"));
    tweener.addParameter(new Parameter("rootLayerAudioScalarController"));
    tweener.addParameter(new Parameter("rootLayerRadiusScalarController"));
    tweener.addParameter(new Parameter("rootLayerSpeedOffsetController"));
    tweener.addParameter(new Parameter("rootLayerRadiusOscillatorController"));
    tweener.addParameter(new Parameter("rootLayerRadiusOscillatorOffsetController"));
    tweener.addParameter(new Parameter("rootFlappingSpeedNormalController"));
    tweener.addParameter(new Parameter("rootFlappingSpeedOffsetController"));
    tweener.addParameter(new Parameter("rootMaxAngleController"));
    // Duration is in the Motion library's default time unit, set up through Motion.setup above.
    tweener.setDuration(150);
  }

  /**
   * Starts each parameter from the field's current value, so the sliders glide from wherever they
   * are, including after a manual drag. On the first call every field is still 0, so rootRadius,
   * for example, animates from 0 to 400.
   */
  public void setAsDefaultSliders() {

    tracer("setAsDefaultSliders");
 
    changeTweenerParam("rootSpeedController", rootSpeed, 0.25f);
    changeTweenerParam("rootRadiusController", rootRadius, 400);
    changeTweenerParam("rootScalarController", rootScalar, 25);   

    changeTweenerParam("rootFrameCountScalarController", rootFrameCountScalar, 0);
    changeTweenerParam("rootSeedNormalScalarController", rootSeedNormalScalar, 0);

    changeTweenerParam("rootLayerRadiusOffsetController", rootLayerRadiusOffset, 0);
    changeTweenerParam("rootLayerAudioScalarController", rootLayerAudioScalar, 15);
    changeTweenerParam("rootLayerRadiusScalarController", rootLayerRadiusScalar, 150);

    changeTweenerParam("rootLayerSpeedOffsetController", rootLayerSpeedOffset, 5);
    changeTweenerParam("rootLayerRadiusOscillatorController", rootLayerRadiusOscillator, 0.5f);
    changeTweenerParam("rootLayerRadiusOscillatorOffsetController", rootLayerRadiusOscillatorOffset, 0.75f);

    changeTweenerParam("rootFlappingSpeedNormalController", rootFlappingSpeedNormal, 0.125f);
    changeTweenerParam("rootFlappingSpeedOffsetController", rootFlappingSpeedOffset, 0.25f);

    changeTweenerParam("rootMaxAngleController", rootMaxAngle, 90);

    // Starting the tween is what lets updateParams begin writing positions again, because the seek
    // position leaves 1.
    tweener.play();
  }

  /**
   * Same as setAsDefaultSliders, but each target is drawn from a range. Some ranges are narrower
   * than their slider's range: rootRadius targets fall within 300–800 while the slider allows
   * 0–1000.
   */
  public void randomizeSliders() {

    tracer("randomizeSliders");

    changeTweenerParam("rootSpeedController", rootSpeed, getRandom(0.25f, 0.5f));
    changeTweenerParam("rootRadiusController", rootRadius, getRandom(300, 800));
    changeTweenerParam("rootScalarController", rootScalar, getRandom(25, 100));   

    changeTweenerParam("rootFrameCountScalarController", rootFrameCountScalar, getRandom(-0.25f, 0.25f));
    changeTweenerParam("rootSeedNormalScalarController", rootSeedNormalScalar, getRandom(0, 10));

    changeTweenerParam("rootLayerRadiusOffsetController", rootLayerRadiusOffset, getRandom(0, 100));
    changeTweenerParam("rootLayerAudioScalarController", rootLayerAudioScalar, getRandom(-10, 10));
    changeTweenerParam("rootLayerRadiusScalarController", rootLayerRadiusScalar, getRandom(-100, 100));

    changeTweenerParam("rootLayerSpeedOffsetController", rootLayerSpeedOffset, getRandom(0, 15));
    changeTweenerParam("rootLayerRadiusOscillatorController", rootLayerRadiusOscillator, getRandom(0, 5));
    changeTweenerParam("rootLayerRadiusOscillatorOffsetController", rootLayerRadiusOscillatorOffset, getRandom(0, 5));

    changeTweenerParam("rootFlappingSpeedNormalController", rootFlappingSpeedNormal, getRandom(0, 0.25f));
    changeTweenerParam("rootFlappingSpeedOffsetController", rootFlappingSpeedOffset, getRandom(-10, 10));

    changeTweenerParam("rootMaxAngleController", rootMaxAngle, getRandom(0, 360));

    tweener.play();
  }

  /**
   * Called through plugTo when the "randomizeButton" button is clicked.
   */
  void randomizeButton() {
    randomizeSliders();
  }

  /**
   * Called through plugTo when the "defaultButton" button is clicked.
   */
  void defaultButton() {
    setAsDefaultSliders();
  }


  /**
   * Looks up the named parameter and sets its start and end; the name must match one added in
   * createControls.
   */
  private void changeTweenerParam(String tweenString, float beginParam, float endParam)
  {
    tweener.getParameter(tweenString).setBegin(beginParam);
    tweener.getParameter(tweenString).setEnd(endParam);
  }

  /**
   * Casts both ints to float and delegates to the float version.
   */
  private void changeTweenerParam(String tweenString, int beginParam, int endParam) {
    changeTweenerParam(tweenString, (float)beginParam, (float)endParam);
  }

  /**
   * Call once per frame before the fields are read. Trace: seek 0.98 writes values and stores
   * 0.98; seek 1 still writes the end values and stores 1; from the next frame on both are 1 and
   * the method returns at once, so the sliders keep whatever a drag sets.
   */
  public void updateParams() {

    // Once the tween's end has been written, the sliders are left alone so manual drags stick.
    // While a tween runs, it overwrites any drag every frame.
    if (tweener.getSeekPosition() == 1 && lastSeekPosition == 1) {
      return;
    }
    lastSeekPosition = tweener.getSeekPosition();

    // Setting a slider's value fires its plugTo binding, which is what updates the matching public
    // field.
    controlP5.controller("rootSpeed").setValue(tweener.getParameter("rootSpeedController").getPosition());
    controlP5.controller("rootRadius").setValue(tweener.getParameter("rootRadiusController").getPosition());
    controlP5.controller("rootScalar").setValue(tweener.getParameter("rootScalarController").getPosition());

    controlP5.controller("rootFrameCountScalar").setValue(tweener.getParameter("rootFrameCountScalarController").getPosition());
    controlP5.controller("rootSeedNormalScalar").setValue(tweener.getParameter("rootSeedNormalScalarController").getPosition());

    controlP5.controller("rootLayerRadiusOffset").setValue(tweener.getParameter("rootLayerRadiusOffsetController").getPosition());
    controlP5.controller("rootLayerAudioScalar").setValue(tweener.getParameter("rootLayerAudioScalarController").getPosition());
    controlP5.controller("rootLayerRadiusScalar").setValue(tweener.getParameter("rootLayerRadiusScalarController").getPosition());

    controlP5.controller("rootLayerSpeedOffset").setValue(tweener.getParameter("rootLayerSpeedOffsetController").getPosition());
    controlP5.controller("rootLayerRadiusOscillator").setValue(tweener.getParameter("rootLayerRadiusOscillatorController").getPosition());
    controlP5.controller("rootLayerRadiusOscillatorOffset").setValue(tweener.getParameter("rootLayerRadiusOscillatorOffsetController").getPosition());

    controlP5.controller("rootFlappingSpeedNormal").setValue(tweener.getParameter("rootFlappingSpeedNormalController").getPosition());
    controlP5.controller("rootFlappingSpeedOffset").setValue(tweener.getParameter("rootFlappingSpeedOffsetController").getPosition());

    controlP5.controller("rootMaxAngle").setValue(tweener.getParameter("rootMaxAngleController").getPosition());
  }

  //setup funcs

  private void toggleIsGuideVisible(boolean theFlag) {
    isGuideVisible = theFlag;
  }

  private void toggleFillMesh(boolean theFlag) {
    isFillMeshVisible = theFlag;
  }
  private void toggleDotMesh(boolean theFlag) {
    isDotMeshVisible = theFlag;
  }
  private void toggleLineTrail(boolean theFlag) {
    isLineTrailVisible = theFlag;
  }
  private void toggleLineHair(boolean theFlag) {
    isLineHairVisible = theFlag;
  }
  private void toggleLineCenter(boolean theFlag) {
    isLineCenterVisible = theFlag;
  }

  /**
   * Must be called every frame because auto-draw is off; without it the panel is never rendered.
   */
  public void draw()
  {
    controlP5.draw();
  }

   /**
    * Left empty: slider and toggle values reach the fields through plugTo rather than through this
    * event.
    */
   public void controlEvent(ControlEvent theEvent) {
   }
}
