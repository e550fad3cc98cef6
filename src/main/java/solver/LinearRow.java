/*
 * Holds one solver entry: an id, a type, a constant value and a deduplicated, growable list of
 * SolverRow references. addVariable and removeVariable maintain the list; setConstantValue fixes
 * the value and calls updateFromRow on each listed row, removeFromVariables calls removeFromRow on
 * each, and both then empty the list. reset returns the object to its unused state for reuse.
 */
package solver;

import androidx.appcompat.app.StringBuilderUtils;
import androidx.constraintlayout.solver.SolverVariable$Type;

import java.util.Arrays;

public class LinearRow {
    /**
     * Static counter shared by all instances; only incrementInstances changes it.
     */
    private static int instanceCount = 1;
    public boolean constant;
    public float constantValue;
    float[] scratch;
    SolverRow[] variables;
    public int variableId = -1;
    int originalId = -1;
    public int index = 0;
    public boolean inUse = false;
    float[] values = new float[9];
    int variableCount = 0;
    public int modCount = 0;
    SolverVariable$Type type;

    public LinearRow(final SolverVariable$Type type) {
        this.scratch = new float[9];
        this.variables = new SolverRow[16];
        this.type = type;
    }

    static void incrementInstances() {
        ++LinearRow.instanceCount;
    }

    public final void addVariable(final SolverRow solverRow) {
        // Duplicates are found by reference identity, so adding the same row twice keeps one
        // entry.
        for (int i = 0; i < this.variableCount; ++i) {
            if (this.variables[i] == solverRow) {
                return;
            }
        }
        // A full array doubles: adding a 17th row to the initial 16 slots grows it to 32.
        if (this.variableCount >= this.variables.length) {
            final SolverRow[] variables = this.variables;
            this.variables = Arrays.copyOf(variables, variables.length * 2);
        }
        final SolverRow[] variables2 = this.variables;
        variables2[this.variableCount] = solverRow;
        ++this.variableCount;
    }

    public final void removeVariable(final SolverRow solverRow) {
        for (int i = 0; i < this.variableCount; ++i) {
            if (this.variables[i] == solverRow) {
                // Shift the remaining entries one slot to the left
                int n = i;
                // Only the first match is removed, and the remaining rows keep their order.
                while (i < this.variableCount - 1) {
                    this.variables[n] = this.variables[n + 1];
                    ++i;
                    n = i;
                }
                --this.variableCount;
                return;
            }
        }
    }

    public void reset() {
        this.type = SolverVariable$Type.UNKNOWN;
        this.index = 0;
        this.variableId = -1;
        this.originalId = -1;
        this.constantValue = 0.0f;
        this.inUse = false;
        // Only used slots are nulled and the arrays keep their size, so a reset object is reused
        // without reallocating.
        for (int i = 0; i < this.variableCount; ++i) {
            this.variables[i] = null;
        }
        this.variableCount = 0;
        this.modCount = 0;
        this.constant = false;
        Arrays.fill(this.scratch, 0.0f);
    }

    public void setConstantValue(final SolverSystem solverSystem, final float constantValue) {
        this.constantValue = constantValue;
        this.inUse = true;
        for (int i = 0; i < this.variableCount; ++i) {
            final SolverRow solverRow = this.variables[i];
            // Each listed row is told of the new value before the list is emptied.
            solverRow.updateFromRow(this, false);
        }
        this.variableCount = 0;
    }

    public final void removeFromVariables(final SolverRow solverRow) {
        for (int i = 0; i < this.variableCount; ++i) {
            final SolverRow solverRow2 = this.variables[i];
            solverRow2.removeFromRow(solverRow, false);
        }
        this.variableCount = 0;
    }

    @Override
    public String toString() {
        // Prints only the id, for example "-1" after reset.
        return StringBuilderUtils.newBuilder("").append(this.variableId).toString();
    }
}
