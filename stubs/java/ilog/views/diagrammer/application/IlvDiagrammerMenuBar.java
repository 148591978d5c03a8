package ilog.views.diagrammer.application;

import javax.swing.JMenuBar;

/** Stand-in for the JViews diagram menu bar: File (refresh) and View (reset zoom). */
public class IlvDiagrammerMenuBar extends JMenuBar
{
   private final IlvDiagrammerMenu fileMenu = new IlvDiagrammerMenu("File");

   private final IlvDiagrammerMenu viewMenu = new IlvDiagrammerMenu("View");

   public IlvDiagrammerMenuBar()
   {
      add(fileMenu).add(IlvDiagrammerAction.refresh);
      add(viewMenu).add(IlvDiagrammerAction.resetZoom);
   }

   public IlvDiagrammerMenu getFileMenu()
   {
      return fileMenu;
   }

   public IlvDiagrammerMenu getViewMenu()
   {
      return viewMenu;
   }
}
