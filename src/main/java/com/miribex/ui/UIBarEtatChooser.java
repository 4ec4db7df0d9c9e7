package com.miribex.ui;

import com.miribex.log.LoggerTrace;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.interpolation.PropertySetter;
import org.jdesktop.animation.timing.triggers.TimingTrigger;
import org.jdesktop.animation.timing.triggers.TimingTriggerEvent;

/**
 * class pour afficher une barre de selection de type (Etat1, Etat2, etc…) sous forme de barre de selection<br/>
 * horizontal ou vertical <br/>
 * Premier appel constructor, puis appel setEtat(), <br/>
 * ensuite chaque click sur la barre appel une animation par appel de setter sur xoffsetAnim et repaint<br/>
 * <br/>
 * Methode getSelectedValue() pour retourner l'Etat selected<br/>
 */
public class UIBarEtatChooser extends JComponent implements MouseListener, ComponentListener,MouseMotionListener {
    public static void main(String[] args) {
        mainVertical();
    }

    // constant
    public final static BasicStroke traitEpais = new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    public final static BasicStroke traitEpaisPointiller = new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 2,new float[]{10,10},1);
    public final static BasicStroke traitfin = new BasicStroke(1);
    public final static BasicStroke traitFinPointiller = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 2,new float[]{10,10},1);

    public final static int SHAPE_RECTANGLE=3;
    public final static int SHAPE_OVAL=4;

    public final static int ORIENTATION_X = 1;
    public final static int ORIENTATION_Y = 2;
    protected int orientation = ORIENTATION_X; // 1 horizontal, 2 vertical
    protected Object[] etat; // liste des etats
    protected String[] toolTip; // liste des tooltips par etat

    /**
     * With the default index of 2, getValue needs at least three states unless a selection is set
     * first.
     */
    protected int etatCourant = 2; // etat courant
    protected int etatCible = -1; // etat Cible
    protected Color startColor = Color.LIGHT_GRAY; // color de debut gradiant paint
    protected Color endColor = Color.DARK_GRAY; // color de fin
    protected Color selectColorRadiant = Color.GREEN; // color du centre du gradiant paint
    protected float alphaSelect = 0.4f; // valuer alpha du rectangle de selection
    protected Color colorSelect = Color.BLACK; // color du rectangle de selection
    protected Color colorText = Color.YELLOW; // color du text
    protected Color colorLine = Color.YELLOW; // color des lignes verticales
    protected float radianFraction = 0.25f;// valeur de la fraction du gradient paint
    protected float alphaTextStateSelect = 1.0f; // opacité du texte de l,etat selected qui clignote
    protected int xoffsetAnim = 0; // decalage en x ou en y pour animer (modifie par l'animator de changement de valeur)
    protected int dummyEndAnim = 0;

    protected BufferedImage imgBar = null; // image de la barre
    protected BufferedImage imgBarSelect = null; // imgage de la barre + rectangle de selection


    protected int hauteur = 100; // hauteur de la barre
    protected int yoffset = 5; // offset en y
    protected int xoffset = 5; // offset en x
    protected boolean withReflection = true; // active / desactive la reflection
    protected boolean withSelectRect = true; // active / desactive le rectangle de selection
    protected boolean animEnCours = false; // verouille les click si animation en court
    protected boolean withLine = false; // trace des droites de separation sur la barre
    protected boolean radiantAnim = true; // le centre du gradient suit l'animation
    protected boolean withBlinkingText = false; // anim clignotant sur le text de l'etat selectionné
    protected int shape = SHAPE_RECTANGLE; // forme des boutons
    protected float midFractionGradientForce = -1f; // force la valeur de MidFraction presente si >= 0 sinon valeur par defaut
    // Aninmator declarations pour gestoin des clignotements de l'états selected
    private PropertySetter setter = new PropertySetter(this, "alphaTextStateSelect", 0.1f, 1.0f);
    /**
     * Blinks the selected label: alphaTextStateSelect goes from 0.1 to 1.0 in 1000 ms and back,
     * repeating until stopped.
     */
    private Animator animator = new Animator(1000, Animator.INFINITE, Animator.RepeatBehavior.REVERSE, setter);

    public UIBarEtatChooser() {
        super();
        // propriete du composant pour etre transparent
        Dimension d = new Dimension(500, 150);
        this.setPreferredSize(d);
        this.setSize(d);
        this.addMouseListener(this);
        this.addComponentListener(this);
        this.addMouseMotionListener(this );
        this.setOpaque(false);
    }

    public UIBarEtatChooser(Object[] etat) {
        super();
        // propriete du composant pour etre transparent
        Dimension d = new Dimension(500, 150);
        this.setPreferredSize(d);
        this.setSize(d);
        this.addMouseListener(this);
        this.addComponentListener(this);
        this.addMouseMotionListener(this);
        this.setOpaque(false);
        this.etat = etat;


    }

    protected void createImageBar() {
        Color[] colors = {startColor, selectColorRadiant, endColor};
        float midFraction = 0;
        Point2D start;
        Point2D end;
        int len;
        if (orientation == ORIENTATION_X) {
            // Cell width is an integer. etat must be set and non-empty before the first paint, or
            // this division throws. Example: width 500 with 8 states gives len 62.
            len = getWidth() / (etat.length);
            imgBar = new BufferedImage(getWidth(), hauteur, BufferedImage.TYPE_INT_ARGB);
            start = new Point2D.Double(0, this.getHeight() / 2);
            end = new Point2D.Double(this.getWidth(), this.getHeight() / 2);
            if (midFractionGradientForce<0) {
                if (etatCible != -1) {
                    // With radiantAnim the highlight follows the moving selection: xoffsetAnim is
                    // the cell's left edge, plus half a cell.
                    if (radiantAnim) midFraction = (float) (xoffsetAnim + (len / 2)) / (float) getWidth();
                    else midFraction = (float) (((float) etatCible + 0.5) * len) / (float) getWidth();
                } else {
                    // The gradient centre sits on the middle of the current cell: with len 62 and
                    // etatCourant 2, (2.5 * 62) / 500 = 0.31.
                    midFraction = (float) (((float) etatCourant + 0.5) * len) / (float) getWidth();
                }
            }
        }
        else

        {
            len = getHeight() / (etat.length);
            // In vertical mode the image is built lying down, with the component height as its
            // length. paintComponent rotates it upright.
            imgBar = new BufferedImage(getHeight(), hauteur, BufferedImage.TYPE_INT_ARGB);
            start = new Point2D.Double(0, getWidth() / 2);
            end = new Point2D.Double(getHeight(), getWidth() / 2);
            if (midFractionGradientForce<0) {
                if (etatCible != -1) {
                    if (radiantAnim) midFraction = (float) (xoffsetAnim + (len / 2)) / (float) getHeight();
                    else midFraction = (float) (((float) etatCible + 0.5) * len) / (float) getHeight();
                } else {
                    midFraction = (float) (((float) etatCourant + 0.5) * len) / (float) getHeight();
                }
            }
        }
        // A forced value of 0 or more replaces the computed one and skips the clamp, so it must
        // itself stay within 0..1.
        if (midFractionGradientForce>=0) midFraction=midFractionGradientForce;
        else if (midFraction > 1) {
            midFraction = 1;
        } else if (midFraction < 0) {
            midFraction = 0;
        }
        // Fractions stay inside 0..1, as LinearGradientPaint expects. With midFraction 0.31 and
        // radianFraction 0.25 they are 0.06, 0.31, 0.56.
        float[] fractions = new float[]{
                Math.max(midFraction - radianFraction, 0),
                midFraction,
                Math.min(midFraction + radianFraction, 1)};

        Paint gp = new LinearGradientPaint(start, end, fractions, colors);

        Graphics2D g;

        g = imgBar.createGraphics();
        g.setPaint(gp);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (orientation == ORIENTATION_X) {
            if (shape==SHAPE_RECTANGLE)g.fillRect(xoffset, yoffset, getWidth() - xoffset * 2, hauteur);
            else g.fillOval(xoffset, yoffset, getWidth() - xoffset * 2, hauteur);
        } else {
            // The vertical bar is drawn lying down: with xoffset 5 it starts at y = 5 and is
            // hauteur - 10 thick.
            if (shape==SHAPE_RECTANGLE) g.fillRect(0, xoffset * 2 - 5, getHeight() - yoffset * 2, hauteur - 2 * xoffset);
            else g.fillOval(0, xoffset * 2 - 5, getHeight() - yoffset * 2, hauteur - 2 * xoffset);
        }
        Graphics2D g2tmp;
        int x = 0;
        int cpt = 0;
        for (Object o : etat) {
            // trace nom devenement dans rectangle sur la barre
            g.setColor(colorText);
            // Each label gets its own copy, so its rotation and composite do not affect the
            // separator lines drawn with g.
            g2tmp = (Graphics2D) g.create();
            if (orientation == ORIENTATION_Y) {
                // set pivot de rotation
                g2tmp.rotate(Math.toRadians(90.0), x + xoffset, yoffset + hauteur / 2);
                // translation pour avoir rotation correcte
                g2tmp.translate(-hauteur / 2 + yoffset, -len / 2 + 10);
            }
            // Only the current state's label uses alphaTextStateSelect, which the blinking
            // animator moves between 0.1 and 1.0.
            if (cpt == etatCourant)
                g2tmp.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaTextStateSelect));
            if (orientation == ORIENTATION_X) drawText(g2tmp, o.toString(), x, len);
            else drawText(g2tmp, o.toString(), x, hauteur);
            g2tmp.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

            // trace la ligne de separation entre evenement
            g.setStroke(traitEpais);
            g.setColor(colorLine);
            if (withLine) {
                if (orientation == ORIENTATION_X) {
                    // No line is drawn at x = 0, so separators only fall between cells.
                    if (x != 0) g.drawLine(x, yoffset, x, yoffset + hauteur);
                } else {
                    if (x != 0) g.drawLine(x - 3, yoffset, x - 3, yoffset + hauteur);
                }
            }
            g2tmp.setStroke(traitfin);

            g2tmp.dispose();
            x += len;
            cpt++;
        }
        g.dispose();


    }

    public float getMidFractionGradientForce() {
        return midFractionGradientForce;
    }

    public void setMidFractionGradientForce(float midFractionGradientForce) {
        this.midFractionGradientForce = midFractionGradientForce;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    protected void createImageBarWithSelection() {
        createImageBar();

        int len;
        if (orientation == ORIENTATION_X) {
            len = getWidth() / (etat.length);
            // Ten extra pixels of height leave room for the selection rectangle. It is 5 px taller
            // than the bar, which is itself offset 5 px into this image.
            imgBarSelect = new BufferedImage(getWidth(), hauteur + 10, BufferedImage.TYPE_INT_ARGB);
        } else {
            len = getHeight() / (etat.length);
            imgBarSelect = new BufferedImage(getHeight(), hauteur + 10, BufferedImage.TYPE_INT_ARGB);
        }

        Graphics2D g = (Graphics2D) imgBarSelect.getGraphics();

        if (orientation == ORIENTATION_X) g.drawImage(imgBar, 0, 5, null);
        else g.drawImage(imgBar, 5, 0, null);

        // trace rectangle de selection
        if ((withSelectRect) && (etatCourant >= 0) && (etat.length > etatCourant)) {
            g.setColor(colorSelect);
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaSelect));
            if (orientation == ORIENTATION_X) {
                // During a slide the rectangle follows xoffsetAnim; otherwise it sits on
                // etatCourant. It overhangs each side of the cell by 5 px (width len + 10).
                if (etatCible >= 0) g.fillRect(xoffsetAnim - 5, yoffset, len + 10, hauteur + 5);
                else g.fillRect((etatCourant * len) - 5, yoffset, len + 10, hauteur + 5);
            } else {
                if (etatCible >= 0) g.fillRect(xoffsetAnim - 5, 0, len + 10, hauteur);
                else g.fillRect((etatCourant * len) + (xoffset / 2) - 5, 0, len + 10, hauteur);
            }
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));

        }
        g.dispose();
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        // Works on a copy so the translate and rotate do not leak into the Graphics passed in.
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (orientation == ORIENTATION_Y) {
            // Translating by the height before rotating -90 degrees keeps the rotated image inside
            // the visible area, with its start at the bottom edge.
            g.translate(0, getHeight());
            g.rotate(Math.toRadians(-90.0));
        }
        // Both images are rebuilt on every paint. Each animation tick that calls repaint therefore
        // redraws the gradient and selection at the new offset.
        createImageBarWithSelection();
        if (withReflection) {
            BufferedImage mirror = createReflection(imgBarSelect);
            g.drawImage(mirror, 0, 0, null);
        } else g.drawImage(imgBarSelect, 0, 0, null);
        g.dispose();
    }

    /**
     * Create the reflection image for the given source image.
     */
    protected BufferedImage createReflection(BufferedImage image) {
        // First create a new image (twice the height of the original)
        int height = image.getHeight();
        // The result is twice as tall as the source. After the vertical flip below, drawing at -2
        // * height places the mirrored copy in rows height to 2 * height.
        BufferedImage result = new BufferedImage(image.getWidth(),
                height * 2, BufferedImage.TYPE_INT_ARGB);
        // Get a Graphics2D for the image we created
        Graphics2D g2 = result.createGraphics();
        // Draw the original image in the top half of new image
        g2.drawImage(image, 0, 0, null);
        // Scale existing graphics upside down (should look like a mirror)
        g2.scale(1.0, -1.0);
        // Draw the original image, reflected, in the lower half.
        g2.drawImage(image, 0, -height - height, null);
        // Scale up and down again to get back to what we had before
        g2.scale(1.0, -1.0);
        // Now we need to make the reflection fade out. To do this we
        // paint a vertical gradient over it. First we move to the bottom
        // of the
        // new image
        g2.translate(0, height);
        // Next we set up the gradient paint
        GradientPaint mask = new GradientPaint(0.0f, 0.0f, new Color(
                1.0f, 1.0f, 1.0f, 0.2f), 0.0f, height / 2,
                new Color(1.0f, 1.0f, 1.0f, 0.0f));
        g2.setPaint(mask);
        // Use a Composite to make the underlying gradient visible.
        // Here we use one of the standard AlphaComposites.
        g2.setComposite(AlphaComposite.DstIn);
        // With DstIn set, this fill keeps the reflection only as opaque as the mask: 20% at the
        // mirror line, fading to nothing at half the height. The mask's end colour clears
        // everything below that.
        g2.fillRect(0, 0, image.getWidth(), height);
        g2.dispose();
        return result;
    }

    public Object[] getEtat() {
        return etat;
    }

    public void setEtat(Object[] etat) {
        this.etat = etat;
    }


    @Override
    public void mouseClicked(MouseEvent evt) {
        int etatCibletmp = getIndexClicked(evt.getX(), evt.getY());
        // Clicks outside a cell, on the current cell, or during a slide are ignored.
        if (!(etatCibletmp < 0 || etatCibletmp == etatCourant || animEnCours)) {// positione etat Cible
            etatCible = etatCibletmp;
            // empeche de refaire click sur le compo durant animation
            animEnCours = true;
            int len;
            if (orientation == ORIENTATION_X) len = getWidth() / (etat.length);
            else len = getHeight() / (etat.length);
            int TargetX = (len * etatCible);
            int oldX = len * etatCourant;

            // setter
            int delta = Math.abs(etatCible - etatCourant);
            // Animates xoffsetAnim from the old cell's left edge to the target's. The property
            // name is resolved by reflection, so renaming setXoffsetAnim breaks the animation.
            // Duration grows with distance: moving from index 1 to 4 takes 3 * 200 = 600 ms.
            PropertySetter setter = new PropertySetter(this, "xoffsetAnim", oldX, TargetX + 1);
            Animator animator = new Animator(delta * 200, 1, Animator.RepeatBehavior.REVERSE, setter);
            animator.setAcceleration(.5f);
            animator.setDeceleration(.2f);

            // dummy setter pour trigger de l'animation principale.
            PropertySetter setterDummy = new PropertySetter(this, "dummyEndAnim", 1, 1);
            Animator animatorDummy = new Animator(1, 1, Animator.RepeatBehavior.REVERSE, setterDummy);
            // The dummy animator starts only when the main one stops. Its single setDummyEndAnim
            // call commits the new state, so the selection changes at the end of the slide, not at
            // its start.
            TimingTrigger.addTrigger(animator, animatorDummy, TimingTriggerEvent.STOP);

            // Replaces the 0.5 set above, so the animator starts with acceleration 0.3 and
            // deceleration 0.2.
            animator.setAcceleration(0.3f);
            animator.start();


        }
    }

    /**
     * @param x position x du click en coordonne mouse
     * @param y position y du click en coordonne mouse
     * @return index de l'objet a partir des coordonnes souries
     */
    public int getIndexClicked(int x, int y) {
        int res = -1;
        // test si click dans barre

        double y1 = yoffset;
        double y2 = yoffset + hauteur;
        if (orientation == ORIENTATION_X) {
            int len = getWidth() / (etat.length);
            if (y >= y1 && y < y2) {
                if (x >= 0 && x < getWidth()) res = x / len;
            }
        } else {
            int len = getHeight() / (etat.length);
            // In vertical mode the bar is drawn rotated -90 degrees. The x coordinate is therefore
            // tested against the bar thickness, and cells are counted from the bottom edge. With a
            // height of 500 and 8 states, len is 62, and y = 490 gives (500 - 490) / 62 = 0, the
            // bottom cell.
            if (x >= y1 && x < y2) {
                if (y >= 0 && y < getHeight()) res = (getHeight() - y) / len;
            }
        }
        // Integer division leaves a remainder (500 - 8 * 62 = 4 px) that yields an index equal to
        // etat.length. Such a click is rejected like one outside the bar.
        if (res >= etat.length) res = -1;
        return res;
    }

    @Override
    public void mouseEntered(MouseEvent evt) {

    }

    @Override
    public void mouseExited(MouseEvent evt) {

    }

    @Override
    public void mousePressed(MouseEvent evt) {

    }

    @Override
    public void mouseReleased(MouseEvent evt) {

    }

    public int getDummyEndAnim() {
        return dummyEndAnim;
    }

    /**
     * The dummy animator calls this by reflection on the "dummyEndAnim" property, and the value
     * itself is unused. etatCourant must take etatCible before etatCible is reset to -1.
     * animEnCours is cleared last, so clicks stay locked until the state is committed.
     */
    public void setDummyEndAnim(int dummyEndAnim) {

        this.dummyEndAnim = dummyEndAnim;
        etatCourant = etatCible;
        etatCible = -1;
        this.repaint();
        animEnCours = false;
    }

    /**
     * @return Etat selectionné
     */
    public Object getValue() {
        return etat[etatCourant];

    }

    public int getEtatCourant() {
        return etatCourant;
    }

    public void setEtatCourant(int etatCourant) {
        this.etatCourant = etatCourant;
    }

    @Override
    public void componentHidden(ComponentEvent evt) {
        // Blinking pauses while the component is hidden and resumes in componentShown.
        if (withBlinkingText && animator.isRunning()) {
            animator.stop();
        }
    }

    @Override
    public void componentMoved(ComponentEvent evt) {

    }

    @Override
    public void componentResized(ComponentEvent evt) {
        // reset l image cache
        imgBar = null;
        repaint();

    }

    @Override
    public void componentShown(ComponentEvent evt) {
        if (withBlinkingText && !animator.isRunning()) {
            animator.start();
        }
    }

    public boolean isWithReflection() {
        return withReflection;
    }

    public void setWithReflection(boolean withReflection) {
        this.withReflection = withReflection;
    }

    /**
     * @return l'Etat selectionné
     */
    public Object getSelectedValue() {
        // While a slide runs, the target is returned, because etatCourant still holds the old
        // index until setDummyEndAnim runs.
        if (animEnCours) return etat[etatCible];
        else return etat[etatCourant];
    }

    public int getHauteur() {
        return hauteur;
    }

    public void setHauteur(int hauteur) {
        this.hauteur = hauteur;
    }


    public void setSelectedValue(Object selected) {
        int cpt = 0;
        for (Object e : etat) {
            // When states repeat, the last matching entry wins. With no match, etatCourant is left
            // as it was. A null entry in etat throws here. This does not repaint.
            if (e.equals(selected)) etatCourant = cpt;
            cpt++;
        }
    }

    @Override
    public void mouseDragged(MouseEvent evt) {

    }

    @Override
    public void mouseMoved(MouseEvent evt) {
        int index = getIndexClicked(evt.getX(),evt.getY());
        // The tooltip array may be shorter than etat. Cells without a tooltip show an empty one.
        if (index != -1 && toolTip != null && toolTip.length > index) setToolTipText(toolTip[index]);
        else setToolTipText("");

    }

    public boolean isWithLine() {
        return withLine;
    }

    public void setWithLine(boolean withLine) {
        this.withLine = withLine;
    }

    public int getXoffsetAnim() {
        return xoffsetAnim;
    }

    public void setXoffsetAnim(int xoffsetAnim) {
        this.xoffsetAnim = xoffsetAnim;
        this.repaint();
    }

    public static void mainVertical() {

        String[] etat;
        LoggerTrace.initlogger();
        JFrame f = new JFrame();
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setLayout(new TransparentLayout());
        UIBarEtatChooser bar = new UIBarEtatChooser();
        etat = new String[]{"ETAT1", "ETAT2", "ETAT3", "ETAT4MMM", "EmmhsdfgsdsmmmmmmmmTAT3", "ETAT6", "ETAT7", "ETAT8"};
        String[] tooltip = new String[]{"ETAT1", "ETAT2", "ETAT3", "ETAT4MMM", "EmmhsdfgsdsmmmmmmmmTAT3", "ETAT6", "ETAT7", "ETAT8"};
        bar.setToolTip(tooltip);
        bar.setEtat(etat);
        bar.withLine = true;
        Dimension d = new Dimension(200, 500);
        bar.setPreferredSize(d);
        bar.orientation = UIBarEtatChooser.ORIENTATION_Y;
        bar.hauteur = 150;
        bar.colorSelect = Color.red;
        bar.setWithBlinkingText(false);
        bar.withLine = true;
        bar.setSize(d);
        f.getContentPane().add(bar, new Point(100, 10));
        f.setSize(800, 600);
        f.setVisible(true);

    }

    public static void mainHorizontal() {

        String[] etat;
        LoggerTrace.initlogger();
        JFrame f = new JFrame();
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setLayout(new TransparentLayout());
        UIBarEtatChooser bar = new UIBarEtatChooser();
        etat = new String[]{"ETAT1", "ETAT2", "ETAT3", "ETAT4MMM", "EmmhsdfgsdsmmmmmmmmTAT3", "ETAT6", "ETAT7", "ETAT8"};
        String[] tooltip = new String[]{"ETAT1", "ETAT2", "ETAT3", "ETAT4MMM", "EmmhsdfgsdsmmmmmmmmTAT3", "ETAT6", "ETAT7", "ETAT8"};
        bar.setToolTip(tooltip);
        bar.setEtat(etat);
        bar.withLine = true;
        bar.radianFraction = 0.1f;
        bar.withSelectRect = false;
        Dimension d = new Dimension(500, 100);
        bar.setPreferredSize(d);
        bar.orientation = UIBarEtatChooser.ORIENTATION_X;
        bar.hauteur = 50;
        bar.setSize(d);
        f.getContentPane().add(bar, new Point(100, 0));
        f.setSize(800, 600);
        f.setVisible(true);

    }

    /**
     * @param g2            graphic context
     * @param text          texte a inserer
     * @param x             position x
     * @param maxTextLength longeur max disponible
     */
    public void drawText(Graphics2D g2, String text, int x, int maxTextLength) {
        FontMetrics fm = g2.getFontMetrics();
        double tailleTexte = fm.getStringBounds(text, g2).getWidth();
        Font oldFont = g2.getFont();
        Font currentFont = oldFont;
        // Shrinks the font by 10%, rounded down, until the text plus 5 px fits: a size of 12 goes
        // to 10, 9, then 8.
        while ((tailleTexte + 5) > maxTextLength) {
            float currentSize = currentFont.getSize();
            float newSize = (float) Math.floor(currentSize * .9f);
            currentFont = currentFont.deriveFont(newSize);
            g2.setFont(currentFont);
            fm = g2.getFontMetrics();
            tailleTexte = fm.getStringBounds(text, g2).getWidth();
        }
        g2.setFont(currentFont);
        g2.drawString(text, (int) (x + (hauteur / 2 - tailleTexte / 2)), yoffset + hauteur / 2 + 10);
        // Restores the caller's font so the next label starts again from the original size.
        g2.setFont(oldFont);

    }

    public float getAlphaTextStateSelect() {
        return alphaTextStateSelect;
    }

    public void setAlphaTextStateSelect(float alphaTextStateSelect) {
        this.alphaTextStateSelect = alphaTextStateSelect;
        this.repaint();
    }

    public int getOrientation() {
        return orientation;
    }

    public String[] getToolTip() {
        return toolTip;
    }

    public void setToolTip(String[] toolTip) {
        this.toolTip = toolTip;
    }

    public Color getStartColor() {
        return startColor;
    }

    public void setStartColor(Color startColor) {
        this.startColor = startColor;
    }

    public Color getEndColor() {
        return endColor;
    }

    public void setEndColor(Color endColor) {
        this.endColor = endColor;
    }

    public Color getSelectColorRadiant() {
        return selectColorRadiant;
    }

    public void setSelectColorRadiant(Color selectColorRadiant) {
        this.selectColorRadiant = selectColorRadiant;
    }

    public float getAlphaSelect() {
        return alphaSelect;
    }

    public void setAlphaSelect(float alphaSelect) {
        this.alphaSelect = alphaSelect;
        this.repaint();
    }

    public Color getColorSelect() {
        return colorSelect;
    }

    public void setColorSelect(Color colorSelect) {
        this.colorSelect = colorSelect;
    }

    public Color getColorText() {
        return colorText;
    }

    public void setColorText(Color colorText) {
        this.colorText = colorText;
    }

    public Color getColorLine() {
        return colorLine;
    }

    public void setColorLine(Color colorLine) {
        this.colorLine = colorLine;
    }

    public float getRadianFraction() {
        return radianFraction;
    }

    public void setRadianFraction(float radianFraction) {
        this.radianFraction = radianFraction;
    }

    public boolean isWithSelectRect() {
        return withSelectRect;
    }

    public void setWithSelectRect(boolean withSelectRect) {
        this.withSelectRect = withSelectRect;
    }

    public boolean isWithBlinkingText() {
        return withBlinkingText;
    }

    public void setWithBlinkingText(boolean withBlinkingText) {
        this.withBlinkingText = withBlinkingText;
        if (withBlinkingText) {
            if (!animator.isRunning()) animator.start();
        } else if (animator.isRunning()) {
            animator.stop();
            // Leaves the label fully opaque rather than at whatever opacity the blink stopped on.
            alphaTextStateSelect = 1;
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void dispose() {
        // The blinking animator repeats forever, so it must be stopped here when the component is
        // discarded.
        if (animator.isRunning()) animator.stop();
    }

    protected Object getValueAt(int n) {
        return etat[n];
    }

    public Object[] getValues() {
        return etat;
    }


}
