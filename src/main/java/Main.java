/*
 * Builds the start object, reads one object from each data stream named in the arguments and
 * attaches it under that root, then shows the engine's screen pixels in an AWT window. The main
 * thread stays in a loop that asks the canvas to repaint every 40 ms. Each paint copies the
 * screen's int array into a BufferedImage sized once from the screen's first two int fields.
 */
import java.awt.Canvas;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

/**
 * The start: builds the root, puts under it the object that each data stream named on the
 * command line holds, and shows the screen that the root is painted into in a window.
 */
public class Main
{
    public static void main(String[] args)
    {
        // Kind 28 is built before any reader, as the tests also do before building other kinds.
        GameObject root = new GameObject(28);
        for (int index = 0; index < args.length; index++)
        {
            GameObject reader = new GameObject(Engine.text(args[index]), 121);
            // A reader whose slot 3 is null could not open its stream, so it is reported and
            // skipped.
            if (reader.slots[3] == null)
            {
                System.err.println("no data stream " + args[index]);
                continue;
            }
            // Reads with code 24, as DataWriter.load does, to get the single object the stream
            // holds.
            Engine.setParent(root, (GameObject) Engine.readObject((byte) 24, false, false, reader));
        }
        int width = Kernel.getInt(0, Engine.screen);
        int height = Kernel.getInt(1, Engine.screen);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Canvas canvas = new Canvas()
        {
            // Calls paint directly rather than the default update, which clears the canvas first
            // and would flicker.
            public void update(Graphics graphics)
            {
                paint(graphics);
            }

            public void paint(Graphics graphics)
            {
                // The array must hold at least width times height ints; the row stride is width.
                image.setRGB(0, 0, width, height, (int[]) Engine.screen.slots[2], 0, width);
                graphics.drawImage(image, 0, 0, null);
            }
        };
        canvas.setSize(width, height);
        Frame frame = new Frame("Program");
        frame.add(canvas);
        frame.pack();
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent event)
            {
                // Exits the process, because the main thread never leaves its repaint loop.
                System.exit(0);
            }
        });
        frame.setVisible(true);
        while (true)
        {
            canvas.repaint();
            try
            {
                Thread.sleep(40);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }
}
