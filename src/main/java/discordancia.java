/*
 * An interactive 3D animation of an edge dislocation: two half-crystals of atom planes, six above
 * and five below, are drawn into an off-screen 3D buffer, with a yellow marker at the dislocation
 * line. setup builds the planes, buttons and credits panel. Each frame, draw repaints the text,
 * renders the lattice through desenhaReticulo and ligar, advances the planes with animar while
 * roda is set, and stops the run once the last lower plane passes p[4]. The mouse handlers press
 * and release the three buttons, which toggle roda, rebuild the lattice or open the credits, and
 * mouse drags rotate the view.
 */
import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PGraphics;
import processing.core.PVector;

public class discordancia extends PApplet {


/**
 * Radius of each atom sphere, in buffer pixels.
 */
float r;
/**
 * Lattice spacing. Planes, atom rows and the marker's size and depth are all derived from it, so
 * changing it rescales the whole scene.
 */
float a;
/**
 * Base step per frame: upper planes move by v, lower planes by fractions of v, and the marker by
 * 6*v.
 */
float v;
/**
 * Buffer x of the dislocation marker. It starts at the buffer centre, which is also the x of the
 * extra half-plane p[2].
 */
float x_discordancia;
/**
 * True while the animation is running. Toggled by the ">>"/"PAUSA" button and cleared by reset or
 * by the stop condition in draw.
 */
boolean roda = false;

/**
 * Indices 0..5 are the upper half-crystal and 6..10 the lower one. ligar and animar hard-code
 * these index ranges, so the array must keep exactly 11 planes.
 */
Plano[] p;

Botao animacao;
Botao reinicio;

PGraphics pg;
PGraphics texto;

PFont f;

/**
 * View rotation in radians, changed only by mouseDragged.
 */
float angleX = 0, angleY = 0;

Credito credito;

public void settings() {
  size(600,600,P3D);
}

public void setup() {
  smooth();

  imageMode(CENTER);
  textAlign(CENTER);

  r = 5.0f;
  a = 40f;
  v = 0.15f;
  
  f = loadFont("CourierNewPS-BoldMT-28.vlw");

  p = new Plano[11];

  texto = createGraphics(width,height/5,P3D);
  texto.textAlign(CENTER);
  texto.fill(255);

  pg = createGraphics(width,350,P3D);
  pg.strokeWeight(2);
  pg.sphereDetail(10);
  
  x_discordancia = pg.width/2;

  reinicio = new Botao(3*width/4,35*height/48,80,15,"RETORNAR");
  animacao = new Botao(reinicio.xpos + 1.2f*reinicio.comprimento,35*height/48,50,15,">>");

  for (int i = 0; i < 6; i++) {
    // Upper planes are spaced a apart, at x = 220, 260, 300, 340, 380, 420 for the 600-wide
    // buffer. Each sits a/2 above the buffer's mid-height.
    p[i] = new Plano(pg.width/2-2*a+a*i,pg.height/2 - a/2,0,"cima");
    p[i].inicia();
  }
  for (int i = 0; i < p.length-6 ; i++) {
    // Lower planes are spread wider, at 0.7/0.6*a ≈ 46.67 apart: x ≈ 230, 276.67, 323.33, 370,
    // 416.67. Five planes therefore span the width of six upper ones, leaving p[2] as the extra
    // half-plane.
    p[i+6] = new Plano(pg.width/2-1.75f*a+0.7f/0.6f*a*i,pg.height/2 + a/2,0,"baixo");
    p[i+6].inicia();
  }


  background(0);
  textFont(f,28f);
  fill(255);
  text("DISCORD\u00c2NCIA EM CUNHA",width/2,height/8);
  textFont(f,14);
  
  for (int i=0; i<2; i++) {
  text("A discord\u00e2ncia em cunha ocorre entre uma regi\u00e3o\n" + 
       "sob compress\u00e3o, pela exist\u00eancia de um semi-plano\n" +
       "adicional de \u00e1tomos, e uma regi\u00e3o sob tra\u00e7\u00e3o.\n\n" +
       "Os campos de tens\u00e3o seguem a posi\u00e7\u00e3o da discord\u00e2ncia\n" + 
       "at\u00e9 que a esta chegue \u00e0 superf\u00edcie, quando\n" + 
       "as tens\u00f5es s\u00e3o, finalmente, extintas",width/2,5*height/6);
  }
  
  credito = new Credito();
}

public void draw() {
  // The background, title and explanation are repainted every frame, which also clears the credits
  // panel once it is closed.
  background(0);
  textFont(f,28f);
  fill(255);
  text("DISCORD\u00c2NCIA EM CUNHA",width/2,height/8);
  textFont(f,14f);
  text("A discord\u00e2ncia em cunha ocorre entre uma regi\u00e3o\n" + 
       "sob compress\u00e3o, pela exist\u00eancia de um semi-plano\n" +
       "adicional de \u00e1tomos, e uma regi\u00e3o sob tra\u00e7\u00e3o.\n\n" +
       "Os campos de tens\u00e3o seguem a posi\u00e7\u00e3o da discord\u00e2ncia\n" + 
       "at\u00e9 que a esta chegue \u00e0 superf\u00edcie, quando\n" + 
       "as tens\u00f5es s\u00e3o, finalmente, extintas",width/2,5*height/6);

  desenhaReticulo();

  if (roda) {
    animar();
  }
  // Checked even while paused. Once p[10] has slid left past p[4], the run ends and the button
  // shows ">>" again; only a reset undoes this.
  if (p[10].x < p[4].x) {
    animacao.libera();
    roda = false;
    animacao.texto = ">>";
  }  
  // The buffer is centred, since imageMode is CENTER, at 3/7 of the window height, between the
  // title and the explanation text.
  image(pg,width/2,3*height/7);

  botaoDisplay();

  credito.display();

}

/**
 * Renders every plane, the inter-plane bonds and the dislocation marker into pg. The buffer must
 * be complete before draw copies it to the screen.
 */
public void desenhaReticulo() {

  pg.beginDraw();
  pg.background(0);
  pg.lights();
  pg.pushMatrix();
  // Translating to the centre, rotating, then translating back turns the lattice about the point
  // (pg.width/2, pg.height/2, -a) instead of the buffer corner.
  pg.translate(pg.width/2,pg.height/2,-a);
  pg.rotateX(angleX);
  pg.rotateY(angleY);
  pg.translate(-pg.width/2,-pg.height/2,a);
  for (int i = 0; i < p.length; i++) {
    p[i].display();
  }
  ligar();

  pg.pushMatrix();
  // The marker is drawn only until it has moved 4*a (160 px) right of the centre. After that the
  // dislocation counts as having reached the surface.
  if (x_discordancia-pg.width/2 < 4*a) {
    // The marker is a ⊥ symbol just below the slip plane, a/5 wide and tall. It is repeated at
    // depth -3*a, with edges and translucent faces joining the two so that it reads as a line
    // along z.
    pg.translate(x_discordancia,pg.height/2 + a/20,0);
    pg.stroke(232,226,28,200);
    pg.line(0,0,0,0,-a/5,0);
    pg.line(-a/5,0,0,a/5,0,0);
    pg.line(0,0,-3*a,0,-a/5,-3*a);
    pg.line(-a/5,0,-3*a,a/5,0,-3*a);
    pg.stroke(232,226,28,100);
    pg.line(-a/5,0,0,-a/5,0,-3*a);
    pg.line(a/5,0,0,a/5,0,-3*a);
    pg.line(0,-a/5,0,0,-a/5,-3*a);
    pg.fill(232,226,28,100);
    pg.beginShape(QUAD_STRIP);
    pg.vertex(0,-a/5,0);
    pg.vertex(0,-a/5,-3*a);
    pg.vertex(0,0,0);
    pg.vertex(0,0,-3*a);
    pg.endShape();
    pg.beginShape(QUAD_STRIP);
    pg.vertex(-a/5,0,0);
    pg.vertex(-a/5,0,-3*a);
    pg.vertex(a/5,0,0);
    pg.vertex(a/5,0,-3*a);
    pg.endShape();
  }
  pg.popMatrix();
  
  pg.popMatrix();
  
  pg.endDraw();
}

/**
 * The CENTER rect mode is required because Botao.display draws its rectangles around (xpos, ypos).
 */
public void botaoDisplay() {

  rectMode(CENTER);
  animacao.display();
  reinicio.display();

}

/**
 * Draws translucent bonds between same-index atoms of neighbouring planes within each half. It
 * also draws bonds across the slip plane between the bottom rows (row 0) of upper and lower
 * planes.
 */
public void ligar() {

  pg.stroke(255,255,255,50);
  for (int i = 1; i < 6; i++) {
    for (int j = 0; j < 3; j++) {
      for (int k = 0; k < 4; k++) {
        pg.line(p[i].atomos[j][k].x,p[i].atomos[j][k].y,p[i].atomos[j][k].z,p[i-1].atomos[j][k].x,p[i-1].atomos[j][k].y,p[i-1].atomos[j][k].z);
      } 
    } 
  } 
  for (int i = 7; i < 11; i++) {   
    for (int j = 0; j < 3; j++) {
      for (int k = 0; k < 4; k++) {
        pg.line(p[i].atomos[j][k].x,p[i].atomos[j][k].y,p[i].atomos[j][k].z,p[i-1].atomos[j][k].x,p[i-1].atomos[j][k].y,p[i-1].atomos[j][k].z);
      } 
    } 
  } 

  // Cross-slip bonds: p[6] and p[7] always join p[0] and p[1]. Each of p[8..10] joins the upper
  // plane straight above it while their x gap is at most a/2, and otherwise the plane one to the
  // left. At the start p[3].x - p[8].x = 340 - 323.33 ≈ 16.7 ≤ 20, so p[8] bonds to p[3] and p[2]
  // has no partner. Once p[3] pulls ahead by more than 20, p[8] rebonds to p[2], which moves the
  // dislocation one plane.
  for (int i = 0; i < 4; i++) {
    pg.line(p[0].atomos[0][i].x,p[0].atomos[0][i].y,p[0].atomos[0][i].z,p[6].atomos[0][i].x,p[6].atomos[0][i].y,p[6].atomos[0][i].z);
    pg.line(p[1].atomos[0][i].x,p[1].atomos[0][i].y,p[1].atomos[0][i].z,p[7].atomos[0][i].x,p[7].atomos[0][i].y,p[7].atomos[0][i].z);
    if (p[3].x-p[8].x <= a/2) {
      pg.line(p[3].atomos[0][i].x,p[3].atomos[0][i].y,p[3].atomos[0][i].z,p[8].atomos[0][i].x,p[8].atomos[0][i].y,p[8].atomos[0][i].z);
    }
    else {
      pg.line(p[2].atomos[0][i].x,p[2].atomos[0][i].y,p[2].atomos[0][i].z,p[8].atomos[0][i].x,p[8].atomos[0][i].y,p[8].atomos[0][i].z);
    }
    if (p[4].x-p[9].x <= a/2) {
      pg.line(p[4].atomos[0][i].x,p[4].atomos[0][i].y,p[4].atomos[0][i].z,p[9].atomos[0][i].x,p[9].atomos[0][i].y,p[9].atomos[0][i].z);
    }
    else {
      pg.line(p[3].atomos[0][i].x,p[3].atomos[0][i].y,p[3].atomos[0][i].z,p[9].atomos[0][i].x,p[9].atomos[0][i].y,p[9].atomos[0][i].z);
    }
    if (p[5].x-p[10].x <= a/2) {
      pg.line(p[5].atomos[0][i].x,p[5].atomos[0][i].y,p[5].atomos[0][i].z,p[10].atomos[0][i].x,p[10].atomos[0][i].y,p[10].atomos[0][i].z);
    }
    else {
      pg.line(p[4].atomos[0][i].x,p[4].atomos[0][i].y,p[4].atomos[0][i].z,p[10].atomos[0][i].x,p[10].atomos[0][i].y,p[10].atomos[0][i].z);
    }
  }
}
/**
 * Advances one frame of glide. Each plane moves only while its condition holds, so planes stop one
 * by one and the structure settles instead of drifting forever.
 */
public void animar() {

  // Upper planes 0..3 glide right at v until each catches up with its lower partner six indices
  // on.
  for (int i = 0; i < 4;i++) {
    if (p[i].x < p[i+6].x) {
      p[i].move(v);
    }
  }
  // p[4] and p[5] start moving only after p[3] has passed p[9], so the right side of the upper
  // crystal follows the wave.
  if (p[3].x < p[9].x) {
    p[4].move(v);
    p[5].move(v);
  }
  // Lower planes 6..8 close up toward their right neighbour at 4/7, 2/7 and 1/7 of v, and only
  // while the gap is still wider than a.
  if (p[7].x-p[6].x > a) {
    p[6].move(4*v/7);
  }
  if (p[8].x-p[7].x > a) {
    p[7].move(2*v/7);
  }
  if (p[9].x-p[8].x > a) {
    p[8].move(v/7);
  }
  // p[9] moves left only after p[4] leads it by a/2 and its gap to p[8] is still over a. p[10]
  // moves left while it lies between p[4] and a/2 right of the marker.
  if (p[4].x - p[9].x >= a/2 && p[9].x-p[8].x > a) {
    p[9].move(-2*v/7);
  }
  if ( p[10].x < x_discordancia + a/2 && p[10].x > p[4].x ) {
    p[10].move(-2*v/7);
  }

  // At 6*v = 0.9 px per frame, the marker needs about 178 frames to cover the 4*a = 160 px before
  // it is hidden.
  x_discordancia += 6*v;
}

public void mousePressed() {
  animacao.mousePressed();
  reinicio.mousePressed();
  credito.botao.mousePressed();
}
/**
 * Button actions happen on release. reinicio is checked first so that a reset also stops and
 * relabels the animation button.
 */
public void mouseReleased() {

  if (reinicio.situacao == "PRESSIONADO") {
    // Rebuilds all planes exactly as setup does, because animar has moved their atoms in place.
    for (int i = 0; i < 6; i++) {
      p[i] = new Plano(pg.width/2-2*a+a*i,pg.height/2 - a/2,0,"cima");
      p[i].inicia();
    }
    for (int i = 0; i < p.length-6 ; i++) {
      p[i+6] = new Plano(pg.width/2-1.75f*a+0.7f/0.6f*a*i,pg.height/2 + a/2,0,"baixo");
      p[i+6].inicia();
    }
    x_discordancia = pg.width/2;
    animacao.libera();
    roda = false;
    animacao.texto = ">>";
  }

  reinicio.libera();

  // psituacao holds the state a click leads to. LIBERADO means the button is currently selected
  // (running), so the click pauses. SELECIONADO means the click starts the run and relabels the
  // button "PAUSA".
  if (animacao.situacao == "PRESSIONADO") {
    if (animacao.psituacao == "LIBERADO") {
      animacao.libera();
      roda = false;
      animacao.texto = ">>";
    }
    else if (animacao.psituacao == "SELECIONADO") {
      animacao.mouseReleased();
      roda = true;
      animacao.texto = "PAUSA";
    }
  }
  credito.botao.mouseReleased();
}

public void mouseDragged() { 
  // Mouse deltas are scaled by 1/(PI*60): a 30 px drag turns the view by about 0.159 rad. The
  // vertical delta is negated so that dragging up tilts the top away.
  angleX += -(mouseY - pmouseY)/(PI*60);
  angleY += (mouseX - pmouseX)/(PI*60);
}

/**
 * One atomic plane: a 3×4 grid of atoms with a reference x used by the gliding and bonding tests.
 */
class Plano {

  float x;
  float y;
  float z;
  /**
   * "cima" grows the plane upward from y and "baixo" downward. Any other value leaves atomos
   * filled with nulls.
   */
  String sentido;

  PVector[][] atomos;

  Plano(float x, float y, float z , String sentido) {
    this.x = x;
    this.y = y;
    this.z = z;

    this.sentido = sentido;
  }

  /**
   * Must be called after construction and before display, move or ligar, since atomos is null
   * until then. Rows go along y at spacing a and columns go back along negative z, from z down to
   * z - 3a.
   */
  public void inicia() {
    atomos = new PVector[3][4];

    for (int i = 0; i < 3; i++) {
      for (int j = 0; j < 4; j++) {
        if (this.sentido.equals("cima")) {
          atomos[i][j] = new PVector(x,y - a*i,z - a*j);
        }
        if (this.sentido.equals("baixo")) { 
          atomos[i][j] = new PVector(x,y + a*i,z - a*j);
        }
      }   
    }
  }

  /**
   * For each atom, draws bonds to its previous row and previous column, then a red sphere of
   * radius r at its position.
   */
  public void display() {
    for (int i = 0; i < 3; i++) {
      for (int j = 0; j < 4; j++) {
        pg.stroke(255,255,255,50); 
        if(i>0){
          pg.line(atomos[i][j].x,atomos[i][j].y,atomos[i][j].z,atomos[i-1][j].x,atomos[i-1][j].y,atomos[i-1][j].z);
        }
        if(j>0){
          pg.line(atomos[i][j].x,atomos[i][j].y,atomos[i][j].z,atomos[i][j-1].x,atomos[i][j-1].y,atomos[i][j-1].z);
        }
        pg.noStroke();                                                                  
        pg.pushMatrix();
        pg.translate(atomos[i][j].x,atomos[i][j].y,atomos[i][j].z);
        pg.fill(255,0,0);
        pg.sphere(r);
        pg.popMatrix();
      }
    }
  }

  /**
   * Shifts the reference x and every atom's x together, so the x comparisons in animar and ligar
   * keep matching the drawn atoms.
   */
  public void move(float f) {
    x += f;
    for (int i = 0; i < 3; i++) {
      for (int j = 0; j < 4; j++) {
        atomos[i][j].x += f;
      }
    }
  }

} 
/**
 * A push button with three states, LIBERADO, PRESSIONADO and SELECIONADO. They are compared with
 * == against literals, so the states must always be assigned from these same string literals.
 */
class Botao {

  float xpos;
  float ypos;
  PFont fonte;
  String texto;
  String situacao;
  String psituacao;
  float comprimento;
  float altura;

  Botao(float xpos, float ypos, String texto) {
    this.xpos = xpos;
    this.ypos = ypos;
    fonte = f;
    this.texto = texto;
    this.situacao = "LIBERADO";
    this.psituacao = "SELECIONADO";
    this.altura = 20;
    this.comprimento = 92;
  }
  
  Botao(float xpos, float ypos, float comprimento, float altura, String texto) {
    this.xpos = xpos;
    this.ypos = ypos;
    this.comprimento = comprimento;
    this.altura = altura;
    fonte = f;
    this.texto = texto;
    this.situacao = "LIBERADO";
    this.psituacao = "SELECIONADO";
  }

  /**
   * Draws three nested rectangles 20, 10 and 0 px larger than the button. The shades 75, 55 and 35
   * rotate with the state to give a raised, pressed or selected bevel. Text is black only while
   * pressed.
   */
  public void display() {

    noStroke();
    pushMatrix();
    translate(xpos,ypos);
    if (situacao == "LIBERADO") {
      fill(75);
    }
    else if (situacao == "PRESSIONADO") {
      fill(55);
    }
    else if (situacao == "SELECIONADO") {
      fill(35);
    }
    rect(0,0,comprimento+20,altura+20);
    if (situacao == "LIBERADO") {
      fill(55);
    }
    else if (situacao == "PRESSIONADO") {
      fill(35);
    }
    else if (situacao == "SELECIONADO") {
      fill(75);
    }
    rect(0,0,comprimento + 10,altura + 10);
    if (situacao == "LIBERADO") {
      fill(35);
    }
    else if (situacao == "PRESSIONADO") {
      fill(75);
    }
    else if (situacao == "SELECIONADO") {
      fill(55);
    }
    rect(0,0,comprimento,altura);
    if (situacao == "PRESSIONADO") {
      fill(0);
    }
    else {
      fill(255);
    }
    textFont(fonte,14);
    text(texto,0,4);
    popMatrix();
    
  }
  
  /**
   * The hit area is the inner rectangle only, |dx| < comprimento/2 and |dy| < altura/2, not the
   * outer bevel.
   */
  public void mousePressed() {
    float dx = mouseX - xpos ;
    float dy = mouseY - ypos;
    if(abs(dx) < comprimento/2 && abs(dy) < altura/2) {
      this.situacao = "PRESSIONADO";
    }
  }
  
  /**
   * Only moves a pressed button to SELECIONADO. Going back to LIBERADO is left to the caller
   * through libera.
   */
  public void mouseReleased() {
    if (this.situacao == "PRESSIONADO") {
      this.situacao = "SELECIONADO";
      this.psituacao = "LIBERADO";
    }
  }
  
  public void libera() {
      this.psituacao = "SELECIONADO";
      this.situacao = "LIBERADO";
  }

}

/**
 * The credits panel and its toggle button. mais selects the longer text, which adds the paragraph
 * about the Processing environment.
 */
class Credito {
  Botao botao;
  PFont fonte;
  boolean mais;
  Credito() {
    // This uses Credito's own nested Botao, which shadows the outer class.
    this.botao = new Botao(width - 40,20,50,20,"Cr\u00e9ditos");
    this.mais = false;
  }
  public void display() {
    // The nested Botao sets no font, so its label uses the 9-point font selected here.
    textFont(f,9);
    botao.display();
    textFont(f,11);
    rectMode(CORNERS);
    // Closing the panel always collapses it back to the short text.
    if (botao.situacao == "LIBERADO") {
      mais = false;
    }
    if (botao.situacao == "SELECIONADO") {
      fill(240,200);
      textAlign(LEFT);
      if (mais) {
        rect(width/2-285,height/2-200,width/2+285,height/2+170);
        fill(0);
        text("\t\t                                        CR\u00c9DITOS\n\n" +
        "Desenvolvimento: Fulano T. Exemplo (Engenharia Civil - Escola Polit\u00e9cnica)\n\n\n" +
        "Orienta\u00e7\u00e3o: Beltrana M. Modelo (Depertamento de Engenharia Metal\u00fargica \n" +
        "                                e Materiais - Escola Polit\u00e9cnica)\n\n" +
        "criado em:\n\n\n" + 
        "O meio:     'Processing' \u00e9 uma linguagem de programa\u00e7\u00e3o e ambiente de\n" +
        "           desenvolvimento com foco principal nas artes visuais, apro-\n" +
        "           veitando-se da plataforma Java e de uma comunidade virtual\n" +
        "           de intensa atua\u00e7\u00e3o por meio do compartilhamento de c\u00f3di-\n" +
        "           gos e bibliotecas pela internet.\n\n" +
        "             Surgiu como iniciativa de Casey Reas e Ben Fry, pesquisa-\n" +
        "           dores do Instituto de Tecnologia de Massachussets (MIT),\n" +
        "           sendo, desde sua cria\u00e7\u00e3o,disponibilizado gratuitamente co-\n" +
        "           mo software livre,acess\u00edvel a qualquer interessado a partir\n" +
        "           do download no site 'processing.org',onde podem ser en-\n" +
        "           contradas informa\u00e7\u00f5es adicionais sobre 'Processing'.\n\n\n" +
        "Apoio:       'Anima\u00e7\u00f5es para Disciplinas Introdut\u00f3rias de Ci\u00eancia e Engenha-\n" +
        "           ria dos Materiais' \u00e9 integrante do Programa Ensinar com Pesquisa\n" +
        "           (PEP) de 2009, iniciativa da Pr\u00f3-Reitoria de Gradua\u00e7\u00e3o da Univer-\n" +
        "           sidade de S\u00e3o Paulo, \u00e0 qual expressamos nossos agradecimentos.",
        width/2-280,height/2-170);
      }
      else if (!mais) {
        rect(width/2-285,height/2-200,width/2+285,height/2+30);
        fill(0);
        text("\t\t                                        CR\u00c9DITOS\n\n" +
        "Desenvolvimento: Fulano T. Exemplo (Engenharia Civil - Escola Polit\u00e9cnica)\n\n\n" +
        "Orienta\u00e7\u00e3o: Beltrana M. Modelo (Depertamento de Engenharia Metal\u00fargica \n" +
        "                                e Materiais - Escola Polit\u00e9cnica)\n\n" +
        "criado em:\n\n\n" + 
        "Apoio:       'Anima\u00e7\u00f5es para Disciplinas Introdut\u00f3rias de Ci\u00eancia e Engenha-\n" +
        "           ria dos Materiais' \u00e9 integrante do Programa Ensinar com Pesquisa\n" +
        "           (PEP) de 2009, iniciativa da Pr\u00f3-Reitoria de Gradua\u00e7\u00e3o da Univer-\n" +
        "           sidade de S\u00e3o Paulo, \u00e0 qual expressamos nossos agradecimentos.",
        width/2-280,height/2-170);
      }
      textAlign(CENTER);
      if (!mais) {
        fill(0,0,150);
      }
      else if (mais) {
        fill(150);
      }
      // The "Processing" label acts as a link: it lights up on hover and turns white while the
      // mouse is pressed. The same hit box is tested in the nested Botao's mousePressed.
      if(abs(mouseX - (width/2 - 150)) < 30 && abs(mouseY - (height/2 - 82)) < 10) {
        if(mousePressed) {
          fill(255);
        }
        else if (!mais) {
          fill(100,100,255);
        }
        else if (mais) {
          fill(200);
        }
      }
      text("Processing",width/2-150,height/2 - 82);
    }
    // Restores CENTER because the outer buttons and the next frame expect it after the CORNERS
    // rectangles above.
    rectMode(CENTER);
  }

  /**
   * Like the outer Botao, but its release toggles by itself between LIBERADO and SELECIONADO, and
   * it draws only two bevel layers.
   */
  class Botao {
  
    float xpos;
    float ypos;
    String texto;
    String situacao;
    String psituacao;
    float comprimento;
    float altura;
  
    Botao(float xpos, float ypos, String texto) {
      this.xpos = xpos;
      this.ypos = ypos;
      this.texto = texto;
      this.situacao = "LIBERADO";
      this.psituacao = "SELECIONADO";
      this.altura = 20;
      this.comprimento = 92;
    }
    
    Botao(float xpos, float ypos, float comprimento, float altura, String texto) {
      this.xpos = xpos;
      this.ypos = ypos;
      this.comprimento = comprimento;
      this.altura = altura;
      this.texto = texto;
      this.situacao = "LIBERADO";
      this.psituacao = "SELECIONADO";
    }
  
    public void display() {
      noStroke();
      pushMatrix();
      translate(xpos,ypos);
      if (situacao == "LIBERADO") {
        fill(55);
      }
      else if (situacao == "PRESSIONADO") {
        fill(35);
      }
      else if (situacao == "SELECIONADO") {
        fill(75);
      }
      rect(0,0,comprimento + 10,altura + 10);
      if (situacao == "LIBERADO") {
        fill(35);
      }
      else if (situacao == "PRESSIONADO") {
        fill(75);
      }
      else if (situacao == "SELECIONADO") {
        fill(55);
      }
      rect(0,0,comprimento,altura);
      if (situacao == "PRESSIONADO") {
        fill(0);
      }
      else {
        fill(255);
      }
      text(texto,0,4);
      popMatrix();
    }
    
    public void mousePressed() {
      float dx = mouseX - xpos ;
      float dy = mouseY - ypos;
      if(abs(dx) < comprimento/2 && abs(dy) < altura/2) {
        this.situacao = "PRESSIONADO";
      }
      // clicking the "Processing" link toggles the extended credits
      if(abs(mouseX - (width/2 - 150)) < 30 && abs(mouseY - (height/2 - 82)) < 10) {
        mais = !mais;
      }
    }
    
    public void mouseReleased() {
      // The pair of checks makes one release flip the state. After the first branch runs,
      // psituacao is LIBERADO while situacao is SELECIONADO, so the second branch does not fire in
      // the same call.
      if (this.situacao == "PRESSIONADO" && this.psituacao == "SELECIONADO") {
        this.situacao = "SELECIONADO";
        this.psituacao = "LIBERADO";
      }
      if (this.situacao == "PRESSIONADO" && this.psituacao == "LIBERADO") {
        this.situacao = "LIBERADO";
        this.psituacao = "SELECIONADO";
      }
    }
    
    public void libera() {
        this.psituacao = "SELECIONADO";
        this.situacao = "LIBERADO";
    }
  }

}
    static public void main(String args[]) {
        // Starts the sketch by class name, with the given background colour around the window.
        PApplet.main(new String[] { "--bgcolor=#ece9d8", "discordancia" });
    }
}
