/*
 * Starts one shared discordancia sketch before all tests, waits until it has drawn a few frames,
 * then drives it by posting mouse events and waiting on frameCount. The tests check the fields the
 * sketch exposes: the eleven Plano x positions, the marker, button texts and states, and the
 * rotation angles. Every test uses the same running sketch, so state carries over between tests.
 * Only startScreen is pinned to run first, and the tests that need the start state press reinicio
 * themselves. Each wait has a wall-clock deadline, so a stalled sketch fails the test instead of
 * hanging it.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import processing.core.PApplet;
import processing.event.MouseEvent;

/** Runs the real sketch once (needs a display, e.g. Xvfb) and drives it with mouse events. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DiscordanciaTest {

  static discordancia sketch = new discordancia();
  /**
   * Holds the eleven x positions read after the third frame; resetRestoresTheStart compares
   * against them.
   */
  static float[] inicio = new float[11];

  @BeforeAll
  static void start() throws InterruptedException {
    PApplet.runSketch(new String[] {"discordancia"}, sketch);
    long deadline = System.currentTimeMillis() + 60000;
    // Waiting for three frames ensures setup has run and p is filled before any test reads it.
    while (sketch.frameCount < 3) {
      assertTrue(System.currentTimeMillis() < deadline, "the sketch did not start");
      Thread.sleep(10);
    }
    for (int i = 0; i < 11; i++) {
      inicio[i] = sketch.p[i].x;
    }
  }

  static void frames(int n) throws InterruptedException {
    // Counts frames from the current one, so posted events get n frames of the sketch thread
    // before the caller reads state.
    int end = sketch.frameCount + n;
    long deadline = System.currentTimeMillis() + 60000;
    while (sketch.frameCount < end) {
      assertTrue(System.currentTimeMillis() < deadline, "the sketch stopped drawing");
      Thread.sleep(5);
    }
  }

  static void mouse(int action, float x, float y) {
    // Coordinates are truncated to int, the modifiers are 0, the button is LEFT and the click
    // count is 1.
    sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, (int) x, (int) y, PApplet.LEFT, 1));
  }

  static void click(float x, float y) throws InterruptedException {
    // MOVE comes first so the pointer is already at the target when the press arrives.
    mouse(MouseEvent.MOVE, x, y);
    mouse(MouseEvent.PRESS, x, y);
    mouse(MouseEvent.RELEASE, x, y);
    frames(2);
  }

  static void clickButton(discordancia.Botao b) throws InterruptedException {
    click(b.xpos, b.ypos);
  }

  @Test
  @Order(1)
  void startScreen() throws InterruptedException {
    assertEquals(11, sketch.p.length);
    for (int i = 0; i < 6; i++) {
      // The first six planes sit 40 apart, from 220 to 420.
      assertEquals(220 + 40 * i, sketch.p[i].x, 1e-3);
    }
    for (int i = 0; i < 5; i++) {
      // The last five planes sit 140/3 apart, for example 230, about 276.67 and about 323.33.
      assertEquals(230 + 140f / 3 * i, sketch.p[i + 6].x, 1e-3);
    }
    assertEquals(sketch.pg.width / 2, sketch.x_discordancia, 1e-3);
    assertNotNull(sketch.f);
    assertEquals(">>", sketch.animacao.texto);
    assertFalse(sketch.roda);

    frames(20);
    Screen screen = new Screen();
    // Processing calls screen.draw after each sketch draw until screen unregisters itself; the
    // three frames give it time to run once.
    sketch.registerMethod("draw", screen);
    frames(3);
    assertTrue(screen.lit > 20, "lit pixels on the title line: " + screen.lit);
    // Lit spheres are shaded, so almost none of their pixels keeps the full fill red.
    assertTrue(screen.red > 1000 && screen.fullRed < screen.red / 10, screen.fullRed + " of " + screen.red);
  }

  /**
   * Counts, after draw(), the lit pixels on a line through the title and the red and full red pixels
   * of the atoms (one frame, on the sketch's thread).
   */
  public static class Screen {
    /**
     * Volatile because the sketch thread writes these values and the test thread reads them; lit
     * stays at -1 if the sampling never ran, which fails the check.
     */
    volatile int lit = -1, red, fullRed;

    public void draw() {
      // Samples a one-pixel row 8 pixels above height/8, so a 600-high window gives y = 67.
      processing.core.PImage row = sketch.get(0, sketch.height / 8 - 8, sketch.width, 1);
      int n = 0;
      for (int c : row.pixels) {
        n += sketch.brightness(c) > 128 ? 1 : 0;
      }
      for (int c : sketch.get().pixels) {
        // A pixel counts as red when red > 60 and green is below a third of red; full red needs
        // red ≥ 250 and green < 80.
        red += sketch.red(c) > 60 && sketch.green(c) < sketch.red(c) / 3 ? 1 : 0;
        fullRed += sketch.red(c) >= 250 && sketch.green(c) < 80 ? 1 : 0;
      }
      lit = n;
      sketch.unregisterMethod("draw", this);
    }
  }

  @Test
  void runAndPause() throws InterruptedException {
    clickButton(sketch.reinicio);
    float x0 = sketch.p[0].x, marcador = sketch.x_discordancia;
    clickButton(sketch.animacao);
    frames(10);
    assertTrue(sketch.roda);
    assertEquals("PAUSA", sketch.animacao.texto);
    // After 10 running frames, both the first plane and the marker must have moved right.
    assertTrue(sketch.p[0].x > x0);
    assertTrue(sketch.x_discordancia > marcador);

    clickButton(sketch.animacao);
    assertFalse(sketch.roda);
    assertEquals(">>", sketch.animacao.texto);
    float parado = sketch.p[0].x;
    frames(5);
    // While paused, the exact position must stay the same across five frames.
    assertEquals(parado, sketch.p[0].x);
  }

  @Test
  void resetRestoresTheStart() throws InterruptedException {
    clickButton(sketch.animacao);
    frames(30);
    clickButton(sketch.reinicio);
    for (int i = 0; i < 11; i++) {
      assertEquals(inicio[i], sketch.p[i].x, 1e-3);
    }
    assertEquals(sketch.pg.width / 2, sketch.x_discordancia, 1e-3);
    assertFalse(sketch.roda);
    assertEquals(">>", sketch.animacao.texto);
  }

  @Test
  void animationStopsAtTheSurface() throws InterruptedException {
    clickButton(sketch.reinicio);
    clickButton(sketch.animacao);
    long deadline = System.currentTimeMillis() + 120000;
    // The animation is expected to stop by itself, so the test polls roda for up to two minutes.
    while (sketch.roda) {
      assertTrue(System.currentTimeMillis() < deadline, "the animation did not end");
      Thread.sleep(20);
    }
    frames(2);
    assertTrue(sketch.p[10].x < sketch.p[4].x);
    assertEquals(">>", sketch.animacao.texto);
    assertEquals("LIBERADO", sketch.animacao.situacao);
  }

  @Test
  void dragRotates() throws InterruptedException {
    float ax = sketch.angleX, ay = sketch.angleY;
    mouse(MouseEvent.MOVE, 300, 200);
    mouse(MouseEvent.PRESS, 300, 200);
    mouse(MouseEvent.DRAG, 340, 180);
    mouse(MouseEvent.RELEASE, 340, 180);
    frames(2);
    // A drag of +40, -20 turns angleY by 40/(π·60) ≈ 0.212 and angleX by 20/(π·60) ≈ 0.106, which
    // is the opposite sign of the y motion.
    assertEquals(ay + 40 / (PApplet.PI * 60), sketch.angleY, 1e-5);
    assertEquals(ax + 20 / (PApplet.PI * 60), sketch.angleX, 1e-5);
  }

  @Test
  void creditsPanelAndLink() throws InterruptedException {
    discordancia.Credito credito = sketch.credito;
    click(credito.botao.xpos, credito.botao.ypos);
    assertEquals("SELECIONADO", credito.botao.situacao);
    assertFalse(credito.mais);
    // This point inside the open panel toggles mais on each click.
    click(sketch.width / 2 - 150, sketch.height / 2 - 82);
    assertTrue(credito.mais);
    click(sketch.width / 2 - 150, sketch.height / 2 - 82);
    assertFalse(credito.mais);
    click(sketch.width / 2 - 150, sketch.height / 2 - 82);
    // Closing the panel with mais on must leave mais false and the button LIBERADO.
    click(credito.botao.xpos, credito.botao.ypos);
    assertEquals("LIBERADO", credito.botao.situacao);
    assertFalse(credito.mais);
  }

  @Test
  void clickOutsideChangesNothing() throws InterruptedException {
    String estado = state();
    // The point (300, 560) is expected to hit no control.
    click(300, 560);
    assertEquals(estado, state());
  }

  static String state() {
    // Joins every plane position, flag, button state, angle and the marker into one string, so any
    // change makes the comparison fail.
    StringBuilder s = new StringBuilder();
    for (discordancia.Plano plano : sketch.p) {
      s.append(plano.x).append(' ');
    }
    return s.append(sketch.roda).append(sketch.animacao.texto).append(sketch.animacao.situacao)
        .append(sketch.reinicio.situacao).append(sketch.credito.botao.situacao).append(sketch.credito.mais)
        .append(sketch.angleX).append(sketch.angleY).append(sketch.x_discordancia).toString();
  }
}
