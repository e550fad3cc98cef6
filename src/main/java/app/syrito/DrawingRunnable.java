/*
 * Calls updateScreenState on the given drawing each time it is run.
 */
package app.syrito;

class DrawingRunnable implements Runnable {
    final SyriToDrawing drawing;

    DrawingRunnable(SyriToDrawing drawing) {
        this.drawing = drawing;
    }

    @Override
    public void run() {
        drawing.updateScreenState();
    }
}
