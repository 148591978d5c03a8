package ilog.views.diagrammer.application;

import ilog.views.diagrammer.IlvDiagrammer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.function.Consumer;

import javax.swing.AbstractAction;

/** Stand-in for the JViews diagram actions, acting on their event source's diagrammer. */
public class IlvDiagrammerAction extends AbstractAction
{
   public static final IlvDiagrammerAction resetZoom = new IlvDiagrammerAction("Reset Zoom",
            d -> d.fitToContents(true));

   public static final IlvDiagrammerAction refresh = new IlvDiagrammerAction("Refresh",
            IlvDiagrammer::repaint);

   private final Consumer<IlvDiagrammer> perform;

   private IlvDiagrammerAction(String name, Consumer<IlvDiagrammer> perform)
   {
      super(name);
      this.perform = perform;
   }

   public void actionPerformed(ActionEvent e)
   {
      IlvDiagrammer diagrammer = IlvDiagrammer.getCurrentDiagrammer((Component) e.getSource());
      if (diagrammer != null)
      {
         perform.accept(diagrammer);
      }
   }
}
