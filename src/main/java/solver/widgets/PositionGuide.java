/*
 * Guide line widget with one anchor, horizontal for orientation 0 and vertical for orientation 1,
 * placed at a distance from the parent's begin side, at a distance from its end side, or at a
 * fraction. The setters keep one offset mode active, addToSolver turns that mode into constraints
 * against the parent RootWidget's anchors, and updateFromSolver reads the solved value back as a
 * zero-thickness line spanning the parent. Every entry of anchors and anchorArray points to the
 * guide's single anchor, so code walking those lists reaches only that anchor.
 */
package solver.widgets;

import androidx.constraintlayout.solver.widgets.ConstraintAnchor$Type;
import androidx.constraintlayout.solver.widgets.ConstraintWidget$DimensionBehaviour;

import java.util.HashMap;

import solver.LinearRow;
import solver.SolverRow;
import solver.SolverSystem;

public class PositionGuide extends DailyTaskRunner {

    /**
     * A value of -1 in any of the three offsets means that mode is unset.
     */
    protected float offsetPercent = -1;
    protected int offsetBegin = -1;
    protected int offsetEnd = -1;
    /**
     * Starts as the horizontal anchor to match orientation 0; setOrientation swaps it.
     */
    private WidgetAnchor anchor = horizontalAnchor;
    private int orientation = 0;

    public PositionGuide() {
        anchors.clear();
        anchors.add(anchor);
        int len = anchorArray.length;
        for (int i = 0; i < len; i++) {
            anchorArray[i] = anchor;
        }
    }

    @Override
    public void addToSolver(SolverSystem solverSystem) {
        RootWidget dailyTaskrootWidget = (RootWidget) parent;
        if (dailyTaskrootWidget == null) {
            return;
        }
        WidgetAnchor beginAnchor = dailyTaskrootWidget.getAnchor(ConstraintAnchor$Type.LEFT);
        WidgetAnchor endAnchor = dailyTaskrootWidget.getAnchor(ConstraintAnchor$Type.RIGHT);
        DailyTaskRunner dailyTaskRunner = parent;
        // done is true when the parent wraps content along the axis the guide is measured on, and
        // in that case inequalities against the parent's anchors are added as well.
        boolean done = dailyTaskRunner != null && dailyTaskRunner.dimensionBehaviours[0] == ConstraintWidget$DimensionBehaviour.WRAP_CONTENT;
        // Orientation 0 measures between the parent's top and bottom anchors and checks its
        // vertical behaviour; orientation 1 keeps left and right and the horizontal behaviour.
        if (orientation == 0) {
            WidgetAnchor topAnchor = dailyTaskrootWidget.getAnchor(ConstraintAnchor$Type.TOP);
            endAnchor = dailyTaskrootWidget.getAnchor(ConstraintAnchor$Type.BOTTOM);
            done = dailyTaskRunner != null && dailyTaskRunner.dimensionBehaviours[1] == ConstraintWidget$DimensionBehaviour.WRAP_CONTENT;
            beginAnchor = topAnchor;
        }
        // The branch order gives offsetBegin priority, then offsetEnd, then offsetPercent; the
        // setters clear the other two modes, while copyFrom copies all three values unchanged.
        if (offsetBegin != -1) {
            LinearRow solverVariable = solverSystem.createObjectVariable(anchor);
            LinearRow solverVariable2 = solverSystem.createObjectVariable(beginAnchor);
            solverSystem.addEquality(solverVariable, solverVariable2, offsetBegin, 8);
            if (done) {
                solverSystem.addGreaterThan(solverSystem.createObjectVariable(endAnchor), solverVariable, 0, 5);
            }
        } else if (offsetEnd != -1) {
            LinearRow solverVariable3 = solverSystem.createObjectVariable(anchor);
            LinearRow solverVariable4 = solverSystem.createObjectVariable(endAnchor);
            // The end distance enters the equality negated, so an offsetEnd of 20 is passed as -20
            // relative to the end anchor.
            solverSystem.addEquality(solverVariable3, solverVariable4, -offsetEnd, 8);
            if (done) {
                solverSystem.addGreaterThan(solverVariable3, solverSystem.createObjectVariable(beginAnchor), 0, 5);
                solverSystem.addGreaterThan(solverVariable4, solverVariable3, 0, 5);
            }
        } else if (offsetPercent != -1) {
            LinearRow solverVariable5 = solverSystem.createObjectVariable(anchor);
            LinearRow solverVariable6 = solverSystem.createObjectVariable(endAnchor);
            float f = offsetPercent;
            // Percent mode builds a raw row that weights the guide's variable by -1 and the end
            // anchor's variable by the percent, instead of an equality with a margin.
            SolverRow createRow = solverSystem.createRow();
            createRow.variables.put(solverVariable5, -1.0f);
            createRow.variables.put(solverVariable6, f);
            solverSystem.addConstraint(createRow);
        }
    }

    @Override
    public void copyFrom(DailyTaskRunner constraintWidget, HashMap<DailyTaskRunner, DailyTaskRunner> hashMap) {
        super.copyFrom(constraintWidget, hashMap);
        PositionGuide guideline = (PositionGuide) constraintWidget;
        this.offsetPercent = guideline.offsetPercent;
        this.offsetBegin = guideline.offsetBegin;
        this.offsetEnd = guideline.offsetEnd;
        // Calls setOrientation rather than assigning the field, so the anchor and both anchor
        // lists switch along with the orientation.
        this.setOrientation(guideline.orientation);
    }

    @Override
    public WidgetAnchor getAnchor(ConstraintAnchor$Type anchor$Type) {
        // a guide only exposes its own anchor on the sides matching its orientation
        switch (anchor$Type.ordinal()) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
                return null;
            // Cases 1 and 3 answer only for orientation 1, and cases 2 and 4 only for orientation
            // 0; a case that does not match falls through to the AssertionError naming the type.
            case 1:
            case 3:
                if (orientation == 1) {
                    return anchor;
                }
                break;
            case 2:
            case 4:
                if (orientation == 0) {
                    return anchor;
                }
                break;
            default:
                break;
        }
        throw new AssertionError(anchor$Type.name());
    }

    @Override
    public void updateFromSolver(SolverSystem solverSystem) {
        if (parent == null) {
            return;
        }
        // Orientation 1 places the line at x with the parent's full height and zero width;
        // otherwise it sits at y with the parent's full width and zero height.
        int objectVariableValue = solverSystem.getObjectVariableValue(this.anchor);
        if (orientation == 1) {
            x = objectVariableValue;
            y = 0;
            setHeight(parent.getHeight());
            setWidth(0);
            return;
        }
        x = 0;
        y = objectVariableValue;
        setWidth(parent.getWidth());
        setHeight(0);
    }

    @Override
    public boolean isGuide() {
        return true;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getRelativeBegin() {
        return this.offsetBegin;
    }

    public int getRelativeEnd() {
        return this.offsetEnd;
    }

    public float getRelativePercent() {
        return offsetPercent;
    }

    /**
     * Values of -1 or less are ignored; any other value, including 0, becomes the only active
     * mode.
     */
    public void setGuideBegin(int n) {
        if (n > -1) {
            offsetPercent = -1.0f;
            offsetBegin = n;
            offsetEnd = -1;
        }
    }

    public void setGuideEnd(int n) {
        if (n > -1) {
            offsetPercent = -1.0f;
            offsetBegin = -1;
            offsetEnd = n;
        }
    }

    public void setGuidePercent(float n) {
        if (n > -1.0f) {
            offsetPercent = n;
            offsetBegin = -1;
            offsetEnd = -1;
        }
    }

    /**
     * Returns early when the orientation is unchanged; otherwise it rebuilds anchors and
     * anchorArray around the newly chosen anchor, the same way the constructor does.
     */
    public void setOrientation(int n) {
        if (orientation == n) {
            return;
        }
        orientation = n;
        anchors.clear();
        if (orientation == 1) {
            anchor = verticalAnchor;
        } else {
            anchor = horizontalAnchor;
        }
        anchors.add(anchor);
        int len = anchorArray.length;
        for (int i = 0; i < len; i++) {
            anchorArray[i] = anchor;
        }
    }
}
